/*
 * Handles the server reply to a gold reward request from the ad fragment. The body is parsed as
 * JSON into a GoldsNumBean. On code 100 the locally stored gold count grows by 100 and a
 * congratulations dialog shows; any other code toasts the server's message.
 */
package app.ui.callback;

import app.net.http.callback.JsonCallback;
import app.common.PrefsUtil;

import android.util.Log;

import com.google.gson.Gson;
import com.calvaria.daka.bean.GoldsNumBean;
import com.calvaria.daka.fragment.AdFragment;

import okhttp3.Call;
import okhttp3.Response;

public class GoldsNumCallback extends JsonCallback {
    public final AdFragment fragment;

    public GoldsNumCallback(AdFragment adFragment) {
        this.fragment = adFragment;
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        String body = (String)o;
        Log.e("ChouActivity", body + "100");
        GoldsNumBean goldsNumBean = new Gson().fromJson(body, GoldsNumBean.class);
        if (goldsNumBean.getCode() == 100) {

            // An unset count reads as 0, so a first reward stores 100, and a stored 250 becomes
            // 350.
            int goldNum = (int) PrefsUtil.get(fragment.requireContext(), "goldNum", 0);
            int newGolds = goldNum + 100;
            PrefsUtil.put(fragment.requireContext(), "goldNum", newGolds);
            AdFragment.showCongratsDialog(fragment, 100);
        } else {
            PrefsUtil.showToast(fragment.context, goldsNumBean.getMsg());
        }
    }
}
