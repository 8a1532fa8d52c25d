package app.ui.callback;

import app.common.PrefsUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.calvaria.daka.bean.UserMineBean;
import com.calvaria.daka.fragment.MineFragment;

public class InviteCodeCopyListener implements View.OnClickListener {
    public final MineFragment.InviteHolder menuFragment;
    public final UserMineBean.DataBean dataBean;

    public InviteCodeCopyListener(MineFragment.InviteHolder menuFragment, UserMineBean.DataBean dataBean) {
        this.menuFragment = menuFragment;
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) menuFragment.mineFragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", dataBean.getInvitationCode() + ""));
        PrefsUtil.showToast(menuFragment.mineFragment.context, "复制成功");
    }
}
