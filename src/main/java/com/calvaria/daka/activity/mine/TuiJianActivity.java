/*
 * Lists recommended apps fetched from the server in rv_tuijian. onCreate sets the layout manager
 * and posts the stored token and the app code. The callback then parses the JSON answer and
 * attaches a TuiAdapter over the returned list.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.R;
import com.calvaria.daka.adapter.TuiAdapter;
import com.calvaria.daka.bean.TuiJianBean;

import app.common.PrefsUtil;
import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.request.PostRequest;
import app.support.util.json.JsonUtils;
import okhttp3.Call;
import okhttp3.Response;

/** Recommended apps from the server; a tap opens the app. */
public class TuiJianActivity extends Activity {
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);
        recyclerView = findViewById(R.id.rv_tuijian);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PostRequest request = new PostRequest("https://api.backend.example/tuijian/list");
        request.tag = this;
        request.params.put("Authorization", PrefsUtil.get(this, "token", "").toString());
        request.params.put("ac", "DAKA");
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                String json = (String) result;
                TuiJianBean bean = (TuiJianBean) JsonUtils.fromJson("TuiJianActivity", json, json, TuiJianBean.class);
                // Only code 100 fills the list; any other code leaves it empty, with no message.
                if (bean.getCode() == 100) {
                    recyclerView.setAdapter(new TuiAdapter(TuiJianActivity.this, bean.getData().getList()));
                }
            }
        };
        request.callback = callback;
        // One callback serves as both converter and receiver: the body arrives as a String, and
        // onSuccess runs on the main thread, so setAdapter can be called directly.
        request.converter = callback;
        new RequestExecutor<>(request).execute(callback);
    }
}
