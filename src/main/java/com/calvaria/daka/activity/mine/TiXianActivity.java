/*
 * Builds the withdraw screen from two lists: three fixed coin amounts shown at once, and the
 * server's withdraw amounts, loaded by a POST and attached when the answer arrives. Both lists
 * keep a single selection: a tap marks the tapped row, clears every other row, then redraws the
 * list.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.R;
import com.calvaria.daka.adapter.DayMoneyAdapter;
import com.calvaria.daka.adapter.MoneyAdapter;
import com.calvaria.daka.bean.MoneyBean;
import com.calvaria.daka.bean.TiXianListBean;

import java.util.Arrays;
import java.util.List;

import app.common.PrefsUtil;
import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.request.PostRequest;
import app.support.util.json.JsonUtils;
import okhttp3.Call;
import okhttp3.Response;

/** Withdraw: the "money" extra, the server's withdraw list and the coin-exchange amounts; a tap selects. */
public class TiXianActivity extends Activity {
    public final List<MoneyBean> moneys = Arrays.asList(new MoneyBean(800), new MoneyBean(1000), new MoneyBean(6000));
    public RecyclerView rvDayMoney;
    public RecyclerView rvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("money"));
        rvDayMoney = findViewById(R.id.rv_day_money);
        rvDayMoney.setLayoutManager(new LinearLayoutManager(this));
        rvMoney = findViewById(R.id.rv_money);
        rvMoney.setLayoutManager(new LinearLayoutManager(this));
        MoneyAdapter moneyAdapter = new MoneyAdapter(this, moneys);
        // For example, tapping position 1 marks 1000 and clears 800 and 6000; the full refresh
        // repaints both the old and the new selection.
        moneyAdapter.setItemClickListener(pos -> {
            for (int i = 0; i < moneys.size(); i++) {
                moneys.get(i).setClick(i == pos);
            }
            moneyAdapter.notifyDataSetChanged();
        });
        rvMoney.setAdapter(moneyAdapter);
        // The server list is requested last, after rvDayMoney has been assigned, because the
        // answer sets that view's adapter.
        loadDayMoney();
    }

    public void loadDayMoney() {
        PostRequest request = new PostRequest("https://api.backend.example/tixian/list");
        request.tag = this;
        // The stored token, read with an empty-string default, goes out as a form parameter named
        // Authorization, next to the app code.
        request.params.put("Authorization", PrefsUtil.get(this, "token", "").toString());
        request.params.put("ac", "DAKA");
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                String json = (String) result;
                TiXianListBean bean = (TiXianListBean) JsonUtils.fromJson("TiXianActivity", json, json, TiXianListBean.class);
                // Any code other than 100 leaves the list with no adapter, so nothing is shown and
                // no message appears.
                if (bean.getCode() != 100) {
                    return;
                }
                List<TiXianListBean.DataBean.ListBean> items = bean.getData().getList();
                // Besides the rows, the adapter receives the whole data object, with allow and
                // signDay.
                DayMoneyAdapter adapter = new DayMoneyAdapter(TiXianActivity.this, items, bean.getData());
                adapter.setItemClickListener(pos -> {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setClick(i == pos);
                    }
                    adapter.notifyDataSetChanged();
                });
                rvDayMoney.setAdapter(adapter);
            }
        };
        request.callback = callback;
        // The same callback converts the body to a String and then receives it, so onSuccess can
        // cast result to String. It runs on the main thread, where setting the adapter is allowed.
        request.converter = callback;
        new RequestExecutor<>(request).execute(callback);
    }
}
