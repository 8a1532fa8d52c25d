/*
 * Binds a list of DaKaBean rows into countdown cards. Each row's month index and day string form a
 * date in the next calendar year, and the card shows the whole days left until that date. Tapping
 * a card's action view loads a rewarded video ad; its listener is given this adapter, the context
 * and that row's day count. uploadGold posts a fixed 100 to the gold upload endpoint, and on
 * response code 100 adds 100 to the locally stored goldNum and opens the reward dialog built by
 * showDialog.
 */
package com.calvaria.daka.adapter;

import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.HttpHeaders;
import app.net.http.request.PostRequest;
import app.common.PrefsUtil;
import app.daka.core.AppConfig;
import app.ui.dialog.DialogSureClickListener;
import app.ui.dialog.DialogDismissClickListener;
import app.ui.dialog.RewardVideoAdListener;
import app.util.DeviceUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.google.gson.Gson;
import com.calvaria.daka.R;
import com.calvaria.daka.bean.DaKaBean;
import com.calvaria.daka.bean.GROMOREBean;
import com.calvaria.daka.bean.GoldsNumBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DaKaAdapter extends RecyclerView.Adapter {

    public List<DaKaBean> dakas;
    public Context context;
    /**
     * Created on the first tap and kept for the adapter's life; every later tap reuses it and only
     * swaps its listener and extras.
     */
    public ATRewardVideoAd mRewardVideoAd;


    //有参构造器
    public DaKaAdapter(Context context, List<DaKaBean> dakas) {
        this.context = context;
        this.dakas = dakas;
    }

    /**
     * 返回总共有多少条数据
     */
    @Override
    public int getItemCount() {
        return dakas.size();
    }

    /**
     * 对子项进行一些数据的绑定功能
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DakaViewHolder itemHolder = (DakaViewHolder) holder;
        //获取日历
        Calendar now = Calendar.getInstance();
        Calendar goal = Calendar.getInstance();
        //设置目标日期
        goal.set(now.get(Calendar.YEAR) + 1, dakas.get(position).getNum(), Integer.parseInt(dakas.get(position).getTime()));

        //获取相差的天数(单位:day)
        final long day = ((goal.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000));
        itemHolder.tvTitle.setText(dakas.get(position).getTitle());
        itemHolder.tvDay.setText(day + "");
        // One is added to the month index for display, because the Calendar value set above is
        // zero-based.
        itemHolder.tvDate.setText(now.get(Calendar.YEAR) + 1 + "年" + (dakas.get(position).getNum() + 1) + "月" + dakas.get(position).getTime() + "日");
        itemHolder.tvAction.setOnClickListener(v -> {
            // adConfigs needs at least two entries, because the second one holds the rewarded ad
            // id.
            String jili = AppConfig.adConfigs.get(1).getJili();
            if (mRewardVideoAd == null) {
                mRewardVideoAd = new ATRewardVideoAd(context, jili);
            }
            // The listener is replaced on every tap, so the day count it carries is always the one
            // from the row tapped most recently.
            mRewardVideoAd.setAdListener(new RewardVideoAdListener(this, jili, context, day));

            // The serialized bean and the stored user id are attached as local extras before
            // load(), so the load started below carries them.
            GROMOREBean gromoreBean = new GROMOREBean();
            gromoreBean.setType("");
            gromoreBean.setAppCode("DAKA");
            gromoreBean.setUserId(PrefsUtil.get(context, "userId", "").toString());
            Gson gson = new Gson();
            String s = gson.toJson(gromoreBean);
            Map<String, Object> customData = new HashMap<>();
            customData.put("user_id", PrefsUtil.get(context, "userId", "").toString());
            customData.put("user_custom_data", s);
            mRewardVideoAd.setLocalExtra(customData);
            mRewardVideoAd.load();
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
        return new DakaViewHolder(inflate);
    }

    public class DakaViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDay, tvDate, tvAction;

        public DakaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The day count is shown in the view whose id is tv_status.
            tvDay = itemView.findViewById(R.id.tv_status);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAction = itemView.findViewById(R.id.tv_action);
        }
    }


    /**
     * Sends the stored token as Authorization, plus the app code, device uuid, phone name and
     * version code as headers, with a num parameter of 100.
     */
    public final void uploadGold(Context context) {
        String token = PrefsUtil.get(context, "token", "").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", token);
        headers.put("ac", "DAKA");
        headers.put("uuid", DeviceUtils.getUuid());
        headers.put("phoneName", DeviceUtils.getPhoneName());
        headers.put("avi", "" + PrefsUtil.getVersionCode(context));
        PostRequest request = new PostRequest("https://api.app-service.example/gold/upload");
        request.tag = this;
        request.headers.putAll(headers);
        request.spliceUrl = true;
        request.params.put("num", 100, new boolean[0]);
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                // The result is cast to String and parsed with Gson, so the converter has to hand
                // back the raw JSON text.
                String json = (String) result;
                Log.e("ChouActivity", json + "100");
                GoldsNumBean goldsNumBean = new Gson().fromJson(json, GoldsNumBean.class);
                // Only code 100 counts as success. The stored coin total is then raised by a fixed
                // 100 locally, for example 250 becomes 350, whatever else the response holds. Any
                // other code shows the server's msg as a toast.
                if (goldsNumBean.getCode() == 100) {
                    int goldNum = (int) PrefsUtil.get(context, "goldNum", 0);
                    goldNum += 100;
                    PrefsUtil.put(context, "goldNum", goldNum);
                    showDialog("100", context, "恭喜您!", "开心收下");
                } else {
                    PrefsUtil.showToast(context, goldsNumBean.getMsg());
                }

            }
        };
        request.callback = callback;
        // The same callback object serves as both the response handler and the converter.
        request.converter = callback;
        new RequestExecutor<>(request).execute(callback);
    }


    /**
     * Fills a custom dialog layout with a title, an amount and a button label. The close icon is
     * hidden and the dialog cannot be cancelled, so back presses and outside taps leave it open
     * and only the button listener can act on it.
     */
    public final void showDialog(String gold, Context context, String msg, String sure) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_got_gold, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setView(view)
                .create();
        ImageView ivClose = view.findViewById(R.id.iv_dialog_qiandao_close);
        TextView tvSure = view.findViewById(R.id.tv_dialog_sure);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvGold = view.findViewById(R.id.tv_dialog_gold);
        tvTitle.setText(msg);
        tvGold.setText(gold);
        tvSure.setText(sure);
        ivClose.setVisibility(View.GONE);
        dialog.setCancelable(false);
        ivClose.setOnClickListener(new DialogDismissClickListener(dialog));
        tvSure.setOnClickListener(new DialogSureClickListener(dialog));

        dialog.show();
    }
}
