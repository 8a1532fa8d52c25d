/*
 * Lists MoneyBean reward tiers as selectable cards, each showing either a prize label or a yuan
 * amount with its coin price. The highlight follows each bean's click flag, and a tap only passes
 * the position to the listener if one is set, so selection is managed by the caller.
 */
package com.calvaria.daka.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.R;
import com.calvaria.daka.bean.MoneyBean;
import com.calvaria.daka.view.ConfigLoadingView;

import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter {

    public interface MoneyItemListener {
        void onItemClick(int pos);
    }

    public List<MoneyBean> moneys;
    public Context context;
    public MoneyItemListener itemClickListener;

    //有参构造器
    public MoneyAdapter(Context context, List<MoneyBean> moneys) {
        this.context = context;
        this.moneys = moneys;
    }

    public void setItemClickListener(MoneyItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 返回总共有多少条数据
     */
    @Override
    public int getItemCount() {
        return moneys.size();
    }

    /**
     * 对子项进行一些数据的绑定功能
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        MoneyViewHolder itemHolder = (MoneyViewHolder) holder;
        // The 6000 tier shows a prize name instead of an amount. INVISIBLE hides the coin text and
        // loading view but keeps their space, so cards stay the same size.
        if (moneys.get(pos).getMoney() == 6000) {
            itemHolder.tvAmount.setText("智能手机");
            itemHolder.tvCoin.setVisibility(View.INVISIBLE);
            itemHolder.loadingView.setVisibility(View.INVISIBLE);
        } else {
            // Holders are recycled, so the coin text is made visible again here; otherwise a
            // holder last bound to the 6000 tier would keep it hidden.
            itemHolder.tvCoin.setVisibility(View.VISIBLE);
            itemHolder.tvAmount.setText(moneys.get(pos).getMoney() + "元");
            if (moneys.get(pos).getMoney() != 1000) {
                // The coin price is money × 100 − 50000, so a 2000 tier shows 150000金币 and also
                // shows the loading view.
                itemHolder.tvCoin.setText(moneys.get(pos).getMoney() * 100 - 50000 + "金币");
                itemHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                // Only the 1000 tier skips the deduction, showing 100000金币 with the loading view
                // hidden.
                itemHolder.tvCoin.setText(moneys.get(pos).getMoney() * 100 + "金币");
                itemHolder.loadingView.setVisibility(View.INVISIBLE);
            }
        }
        if (moneys.get(pos).isClick()) {
            itemHolder.llBackground.setBackgroundResource(R.drawable.bg_tixian_selected);
        } else {
            itemHolder.llBackground.setBackgroundResource(R.drawable.bg_tixian_unselected);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_money, parent, false);
        return new MoneyViewHolder(inflate);
    }

    public class MoneyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llBackground;
        public TextView tvCoin, tvAmount;
        public ConfigLoadingView loadingView;

        public MoneyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvCoin = itemView.findViewById(R.id.tv_coin);
            llBackground = itemView.findViewById(R.id.rl_background);
            loadingView = itemView.findViewById(R.id.loading_view);
        }
    }
}
