/*
 * Shows one survey question. onViewCreated reads a ToolBean and the page index from the fragment
 * arguments, and initData fills the title and four option labels, then wires the buttons. Tapping
 * an option only changes backgrounds; no choice is stored or sent. Tapping next posts the page
 * index on the default EventBus. initData uses the views and fields that onViewCreated sets, and
 * the arguments must hold "tool" before the labels are filled.
 */
package com.calvaria.daka.fragment;

import app.model.IntParamHolder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.calvaria.daka.R;
import com.calvaria.daka.activity.ad.DaKaActivity;
import com.calvaria.daka.base.BaseFragment;
import com.calvaria.daka.bean.ToolBean;

//问卷调查 fragment
public class DaTiFragment extends BaseFragment {
    public TextView     tvTitle;
    public TextView     tvOptionA;
    public TextView     tvOptionB;
    public TextView     tvOptionC;
    public TextView     tvOptionD;
    public TextView     tvNext;
    /**
     * Question data parcelled under the "tool" argument.
     */
    public ToolBean tool;
    /**
     * Compared with DaKaActivity.LAST_POSITION to choose the button text, and posted when next is
     * tapped.
     */
    public int position; // 当前问题索引


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState, ViewGroup container) {
        tvTitle = view.findViewById(R.id.tv_topic);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvOptionA = view.findViewById(R.id.tv_optionA);
        tvOptionB = view.findViewById(R.id.tv_optionB);
        tvOptionC = view.findViewById(R.id.tv_optionC);
        tvOptionD = view.findViewById(R.id.tv_optionD);
        tvNext = view.findViewById(R.id.tv_next);
        FrameLayout bannerContainer = view.findViewById(R.id.bannerContainer);
        // Without arguments, tool stays null and position stays 0.
        if (getArguments() != null) {
            tool = getArguments().getParcelable("tool");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_datis;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        tvTitle.setText(tool.getTitle());
        tvOptionA.setText(tool.getA());
        tvOptionB.setText(tool.getB());
        tvOptionC.setText(tool.getC());
        tvOptionD.setText(tool.getD());
        // The last index is treated as the final question, and its button text invites the user to finish
        // and collect gold.
        if (position == DaKaActivity.LAST_POSITION){
           tvNext.setText("调研完成，领取金币");
        }else{
           tvNext.setText("下一个");
        }

        tvNext.setOnClickListener(v -> {
            // Post-increment posts the index before the change: at position 2 the event carries 2
            // and the field becomes 3.
            EventBus.getDefault().post(new IntParamHolder(position++));
        });
        // Each option listener sets itself to the true drawable and the other three to the false
        // one, so only one option looks selected at a time.
        tvOptionA.setOnClickListener(v -> {
            tvOptionA.setBackgroundResource(R.drawable.ql_judge_btn_true);
            tvOptionB.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionC.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionD.setBackgroundResource(R.drawable.ql_judge_btn_false);
        });
        tvOptionB.setOnClickListener(v -> {
            tvOptionB.setBackgroundResource(R.drawable.ql_judge_btn_true);
            tvOptionA.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionC.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionD.setBackgroundResource(R.drawable.ql_judge_btn_false);
        });
        tvOptionC.setOnClickListener(v -> {
            tvOptionC.setBackgroundResource(R.drawable.ql_judge_btn_true);
            tvOptionA.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionB.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionD.setBackgroundResource(R.drawable.ql_judge_btn_false);
        });
        tvOptionD.setOnClickListener(v -> {
            tvOptionD.setBackgroundResource(R.drawable.ql_judge_btn_true);
            tvOptionA.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionB.setBackgroundResource(R.drawable.ql_judge_btn_false);
            tvOptionC.setBackgroundResource(R.drawable.ql_judge_btn_false);
        });
    }
}
