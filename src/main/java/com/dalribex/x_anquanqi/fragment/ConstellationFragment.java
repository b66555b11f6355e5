package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalribex.x_anquanqi.activity.ConstellationActivity;
import com.dalribex.x_anquanqi.values.MyApplication;
import com.yinpu.anquanqix.R;

public class ConstellationFragment extends BaseFragment implements View.OnClickListener {
    private ImageView baiyangView;
    private ImageView jinniuView;
    private ImageView shuangziView;
    private ImageView juxieView;
    private ImageView shiziView;
    private ImageView chunvView;
    private ImageView tianpingView;
    private ImageView tianxieView;
    private ImageView sheshouView;
    private ImageView mojieView;
    private ImageView shuipingView;
    private ImageView shuangyuView;
    private Intent intent;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.constellation_layout, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initViews();
    }

    private void initViews() {
        baiyangView = (ImageView) findViewById2(R.id.baiyang);
        jinniuView = (ImageView) findViewById2(R.id.jinniu);
        shuangziView = (ImageView) findViewById2(R.id.shuangzi);
        juxieView = (ImageView) findViewById2(R.id.juxie);
        shiziView = (ImageView) findViewById2(R.id.shizi);
        chunvView = (ImageView) findViewById2(R.id.chunv);
        tianpingView = (ImageView) findViewById2(R.id.tianping);
        tianxieView = (ImageView) findViewById2(R.id.tianxie);
        sheshouView = (ImageView) findViewById2(R.id.sheshou);
        mojieView = (ImageView) findViewById2(R.id.mojie);
        shuipingView = (ImageView) findViewById2(R.id.shuiping);
        shuangyuView = (ImageView) findViewById2(R.id.shuangyu);
        baiyangView.setOnClickListener(this);
        jinniuView.setOnClickListener(this);
        shuangziView.setOnClickListener(this);
        juxieView.setOnClickListener(this);
        shiziView.setOnClickListener(this);
        chunvView.setOnClickListener(this);
        tianpingView.setOnClickListener(this);
        tianxieView.setOnClickListener(this);
        sheshouView.setOnClickListener(this);
        mojieView.setOnClickListener(this);
        shuipingView.setOnClickListener(this);
        shuangyuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String constellation = "";
        MyApplication.getInstance().getRequestQueue().cancelAll(this);
        switch (v.getId()) {
            case R.id.baiyang:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 1);
                startActivity(intent);
                break;
            case R.id.jinniu:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 2);
                startActivity(intent);
                break;
            case R.id.shuangzi:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 3);
                startActivity(intent);
                break;
            case R.id.juxie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 4);
                startActivity(intent);
                break;
            case R.id.shizi:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 5);
                startActivity(intent);
                break;
            case R.id.chunv:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 6);
                startActivity(intent);
                break;
            case R.id.tianping:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 7);
                startActivity(intent);
                break;
            case R.id.tianxie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 8);
                startActivity(intent);
                break;
            case R.id.sheshou:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 9);
                startActivity(intent);
                break;
            case R.id.mojie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 10);
                startActivity(intent);
                break;
            case R.id.shuiping:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 11);
                startActivity(intent);
                break;
            case R.id.shuangyu:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", constellation);
                intent.putExtra("currenttype", 12);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
