/*
 * Shows withdrawal amount options as cards, highlighting those whose click flag is set and
 * labelling each as either a daily item or a sign-in-streak item. The constructor marks the first
 * item as selected. A tap reaches the registered listener only for items not yet withdrawn;
 * withdrawn items show a tip instead, and with no listener set, taps do nothing. This class never
 * changes the selection afterwards, so the listener's owner must update the click flags and
 * refresh the list.
 */
package com.calvaria.daka.adapter;

import app.common.PrefsUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.R;
import com.calvaria.daka.bean.TiXianListBean;

import java.util.List;

public class DayMoneyAdapter extends RecyclerView.Adapter {

    public interface DayMoneyItemListener {
        void onItemClick(int pos);
    }

    public List<TiXianListBean.DataBean.ListBean> moneys;
    public Context context;
    public DayMoneyItemListener itemClickListener;
    public TiXianListBean.DataBean dataBean;

    //有参构造器
    public DayMoneyAdapter(Context context, List<TiXianListBean.DataBean.ListBean> moneys, TiXianListBean.DataBean dataBean) {
        this.context = context;
        this.moneys = moneys;
        this.dataBean = dataBean;
        // Marks the first option as selected by changing the caller's bean. An empty list throws
        // IndexOutOfBoundsException here.
        moneys.get(0).setClick(true);
    }

    public void setItemClickListener(DayMoneyItemListener itemClickListener) {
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
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        DayMoneyViewHolder itemHolder = (DayMoneyViewHolder) holder;
        // Amounts are stored in hundredths and divided as a double, so 150 shows as "1.5元" and 100
        // as "1.0元".
        itemHolder.tvAmount.setText(moneys.get(pos).getAmount() / 100.00 + "元");
        if (moneys.get(pos).isClick()) {
            itemHolder.rlBackground.setBackgroundResource(R.drawable.bg_tixian_selected);
        } else {
            itemHolder.rlBackground.setBackgroundResource(R.drawable.bg_tixian_unselected);
        }
        // The position is captured at bind time, so the tap reports the position this holder was
        // last bound with.
        itemHolder.itemView.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                if (moneys.get(pos).getAlready() == 0) {
                    this.itemClickListener.onItemClick(pos);
                } else {
                    PrefsUtil.showTip(context, "此金额本周起已经提现过，请等下个周期", "确认");
                }
            }
        });

        // A day value of 0 marks the daily item. Its status depends on dataBean's allow flag,
        // where 0 means today's withdrawal is already used. Other items show the streak so far
        // from signDay and the streak that item requires.
        if (moneys.get(pos).getDay() == 0) {
            itemHolder.tvTitle.setText("天天领");
            if (moneys.get(pos).getAlready() == 0) {
                if (dataBean.getAllow() == 0) {
                    itemHolder.tvStatus.setText("今日已提现");
                } else {
                    itemHolder.tvStatus.setText("今日可提现");
                }

            } else {
                itemHolder.tvStatus.setText("已提现");
            }
        } else {
            itemHolder.tvTitle.setText("已连续签到" + dataBean.getSignDay() + "天");
            if (moneys.get(pos).getAlready() == 0) {
                itemHolder.tvStatus.setText("连续签到" + moneys.get(pos).getDay() + "天");
            } else {
                itemHolder.tvStatus.setText("已提现");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_day_money, parent, false);
        return new DayMoneyViewHolder(inflate);
    }

    public class DayMoneyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBackground;
        public TextView tvTitle, tvStatus, tvAmount;

        public DayMoneyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvTitle = itemView.findViewById(R.id.tv_label);
            rlBackground = itemView.findViewById(R.id.rl_background);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
