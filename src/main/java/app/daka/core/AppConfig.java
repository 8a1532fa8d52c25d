package app.daka.core;

import com.calvaria.daka.bean.AdIdBean;

import java.util.Arrays;
import java.util.List;

/** The ad placement ids by screen and the agreement version sent with the sign-in. */
public class AppConfig {
    public static String xy = "1";

    /** 0 home banner, 1 and 2 rewards banners (1 also the rows' and sign-in video), 3 and 4 mine banners (3 also the draw video). */
    public static List<AdIdBean> adConfigs = Arrays.asList(
            new AdIdBean("b_home", "r_home"),
            new AdIdBean("b_ad_1", "r_sign"),
            new AdIdBean("b_ad_2", "r_ad_2"),
            new AdIdBean("b_mine_1", "r_draw"),
            new AdIdBean("b_mine_2", "r_mine_2"));
}
