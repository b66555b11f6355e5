/*
 * Inflates the pre-pregnancy page and turns each of ten tappable layouts into a launch of
 * BeiyunActivity with an integer "index" extra from 0 to 9. The fragment is its own click
 * listener: bindViews registers it on every layout, and onClick maps the tapped view's id to its
 * index.
 */
package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalribex.x_anquanqi.activity.BeiyunActivity;
import com.yinpu.anquanqix.R;

/**
 * 备孕界面
 */

public class PregnancyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Opens index 0 to 3 in order from layout1 to layout4.
     */
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;

    /**
     * These six open index 4 to 9 in the order declared here.
     */
    private RelativeLayout layoutZuijia;
    private RelativeLayout layoutZaoyun;
    private RelativeLayout layoutYunqianJinj;
    private RelativeLayout layoutYunqianJianc;
    private RelativeLayout layoutChanhou;
    private RelativeLayout layoutYuezi;

    private Context context;
    /**
     * Replaced on every click, so extras never carry over from one tap to the next.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forpregnan_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Runs after context is set, because onClick builds its intents from it.
        bindViews();
    }

    private void bindViews() {
        layout1 = (RelativeLayout) findViewById2(R.id.layout_1_baobao);
        layout2 = (RelativeLayout) findViewById2(R.id.layout_2_baobao);
        layout3 = (RelativeLayout) findViewById2(R.id.layout_3_baobao);
        layout4 = (RelativeLayout) findViewById2(R.id.layout_4_baobao);

        layoutZuijia = (RelativeLayout) findViewById2(R.id.layout_zuijiashenhyunianl);
        layoutZaoyun = (RelativeLayout) findViewById2(R.id.layout_zaoyunfanying);
        layoutYunqianJinj = (RelativeLayout) findViewById2(R.id.layout_yunqianjinj);
        layoutYunqianJianc = (RelativeLayout) findViewById2(R.id.layout_yunqianjianc);
        layoutChanhou = (RelativeLayout) findViewById2(R.id.layout_chanhouxuz);
        layoutYuezi = (RelativeLayout) findViewById2(R.id.yuezixuz);

        layoutZuijia.setOnClickListener(this);
        layoutZaoyun.setOnClickListener(this);
        layoutYunqianJinj.setOnClickListener(this);
        layoutYunqianJianc.setOnClickListener(this);
        layoutChanhou.setOnClickListener(this);
        layoutYuezi.setOnClickListener(this);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case differs only in its index; a new layout needs a matching case and a distinct
        // index value.
        switch (v.getId()) {
            case R.id.layout_1_baobao:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.layout_2_baobao:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.layout_3_baobao:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.layout_4_baobao:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.layout_zuijiashenhyunianl:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.layout_zaoyunfanying:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            case R.id.layout_yunqianjinj:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 6);
                startActivity(intent);
                break;
            case R.id.layout_yunqianjianc:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 7);
                startActivity(intent);
                break;
            case R.id.layout_chanhouxuz:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 8);
                startActivity(intent);
                break;
            case R.id.yuezixuz:
                intent = new Intent(context, BeiyunActivity.class);
                intent.putExtra("index", 9);
                startActivity(intent);
                break;
            // Any other view id starts nothing.
            default:
        }
    }
}
