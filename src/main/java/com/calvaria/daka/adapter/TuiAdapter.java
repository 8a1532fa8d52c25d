/*
 * Shows recommended apps with a name, a description and a logo loaded by Glide. Tapping a row asks
 * the shared AppOpener to open that row's package name. AppOpener.instance is a static field that
 * is created on the first tap and reused after that.
 */
package com.calvaria.daka.adapter;

import app.main.core.util.AppOpener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvaria.daka.R;
import com.calvaria.daka.bean.TuiJianBean;

import java.util.List;

public class TuiAdapter extends RecyclerView.Adapter {

    public List<TuiJianBean.DataBean.ListBean> apps;
    public Context context;


    //有参构造器
    public TuiAdapter(Context context, List<TuiJianBean.DataBean.ListBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * 返回总共有多少条数据
     */
    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * 对子项进行一些数据的绑定功能
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TuiViewHolder itemHolder = (TuiViewHolder) holder;
        // The bean is captured for the click handler, so a tap opens the app this holder was bound
        // to most recently.
        final TuiJianBean.DataBean.ListBean listBean = apps.get(position);
        itemHolder.tvName.setText(listBean.getName());
        itemHolder.tvContent.setText(listBean.getContent());
        // Glide loads the logo URL into the recycled ImageView, replacing the image left from the
        // holder's previous row.
        Glide.with(context).load(listBean.getLogo()).into(itemHolder.ivLogo);

        itemHolder.itemView.setOnClickListener(v -> {
            // Lazily creates the shared opener the first time any row is tapped, and later taps
            // from any adapter reuse it.
            if (AppOpener.instance == null) {
                AppOpener.instance = new AppOpener();
            }
            AppOpener.instance.open(context, listBean.getPackageName());
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_tuijian, parent, false);
        return new TuiViewHolder(inflate);
    }

    public class TuiViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvContent;
        public ImageView ivLogo;

        public TuiViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            // The description text comes from the view whose id is tv_fenlei.
            tvContent = itemView.findViewById(R.id.tv_fenlei);
            ivLogo = itemView.findViewById(R.id.iv_logo);
        }
    }
}
