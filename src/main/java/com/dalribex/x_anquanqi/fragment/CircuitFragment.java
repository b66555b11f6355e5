/*
 * Grid of nine images, each opening SuShenActivity with an "index" extra from 0 to 8.
 * SuShenActivity uses that number directly as a position in its rawResIds and titles arrays. Views
 * are inflated in onCreateView and wired in onActivityCreated, once the root view exists for
 * findViewById2. The intent field is replaced on every tap.
 */
package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalribex.x_anquanqi.activity.SuShenActivity;
import com.yinpu.anquanqix.R;

public class CircuitFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private Intent intent;

    private ImageView fengxiongView;
    private ImageView qiaotunView;
    private ImageView majiaxianView;
    private ImageView shoutuicaoView;
    private ImageView shoufucaoView;
    private ImageView shouyaocaoView;
    private ImageView shouliancaoView;
    private ImageView shouhudietunView;
    private ImageView shouquanshenView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.circuitof_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initViews wires the listeners, so every tap sees a non-null context.
        context = getActivity();
        initViews();
    }

    /**
     * These nine ids must exist in circuitof_fragment. A missing one leaves a null field, and the
     * setOnClickListener call that follows throws.
     */
    private void initViews() {
        fengxiongView = (ImageView) findViewById2(R.id.fengxiong);
        qiaotunView = (ImageView) findViewById2(R.id.qiaotun);
        majiaxianView = (ImageView) findViewById2(R.id.majiaxian);
        shoutuicaoView = (ImageView) findViewById2(R.id.shoutuicao);
        shoufucaoView = (ImageView) findViewById2(R.id.shoufucao);
        shouyaocaoView = (ImageView) findViewById2(R.id.shouyaocao);
        shouliancaoView = (ImageView) findViewById2(R.id.shouliancao);
        shouhudietunView = (ImageView) findViewById2(R.id.shouhudietun);
        shouquanshenView = (ImageView) findViewById2(R.id.shouquanshen);
        fengxiongView.setOnClickListener(this);
        qiaotunView.setOnClickListener(this);
        majiaxianView.setOnClickListener(this);
        shoutuicaoView.setOnClickListener(this);
        shoufucaoView.setOnClickListener(this);
        shouyaocaoView.setOnClickListener(this);
        shouliancaoView.setOnClickListener(this);
        shouhudietunView.setOnClickListener(this);
        shouquanshenView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Indexes start at 0 because they address SuShenActivity's arrays directly. For example,
        // fengxiong 0 opens R.raw.fengxiong, qiaotun 1 opens R.raw.shoutun, and shouquanshen 8
        // opens R.raw.shouquansheng. Positions 9 to 13 of those arrays cannot be reached from
        // here. Reordering rawResIds changes what each image opens. There is no default branch, so
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.fengxiong:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.qiaotun:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.majiaxian:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.shoutuicao:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.shoufucao:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.shouyaocao:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            case R.id.shouliancao:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 6);
                startActivity(intent);
                break;
            case R.id.shouhudietun:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 7);
                startActivity(intent);
                break;
            case R.id.shouquanshen:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 8);
                startActivity(intent);
                break;
        }
    }

}
