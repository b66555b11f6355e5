/*
 * Grid of twelve signs. Tapping one opens ConstellationActivity with two extras: the sign's name
 * from SIGN_NAMES and its 1-based position as "currenttype". The views come from
 * constellation_layout, which is inflated in onCreateView and wired in onActivityCreated once
 * getView can be searched. Before building the intent, each tap cancels everything filed under
 * this fragment as tag in the application-wide request queue that MyApplication provides.
 */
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

/**
 * Each of the twelve ImageView fields is bound once in initViews and is used only there, to attach
 * this fragment as click listener.
 */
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
    /**
     * Reassigned on each tap, so it holds only the most recent navigation intent.
     */
    private Intent intent;
    /**
     * Set in onActivityCreated. The click handler builds its intents from getActivity() rather
     * than from this field.
     */
    private Context context;
    /** 星座名称，顺序与currenttype 1..12相同 */
    private static final String[] SIGN_NAMES = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.constellation_layout, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Runs after onCreateView, so findViewById2 can reach the inflated views through
        // getView().
        initViews();
    }

    /**
     * The twelve ids here must match constellation_layout. A missing one leaves its field null,
     * and the matching setOnClickListener call throws.
     */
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
        // Runs on every tap, before the switch, with this fragment instance as the tag. Anything
        // the fragment queued under that tag is cancelled before the next screen starts.
        MyApplication.getInstance().getRequestQueue().cancelAll(this);
        // Each case n passes SIGN_NAMES[n - 1] together with currenttype n. For example, tianxie
        // passes SIGN_NAMES[7] with currenttype 8, and shuangyu passes SIGN_NAMES[11] with 12. The
        // name and the number arrive as two separate extras, so changing the array order or a
        // case's number breaks that pairing.
        switch (v.getId()) {
            case R.id.baiyang:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[0]);
                intent.putExtra("currenttype", 1);
                startActivity(intent);
                break;
            case R.id.jinniu:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[1]);
                intent.putExtra("currenttype", 2);
                startActivity(intent);
                break;
            case R.id.shuangzi:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[2]);
                intent.putExtra("currenttype", 3);
                startActivity(intent);
                break;
            case R.id.juxie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[3]);
                intent.putExtra("currenttype", 4);
                startActivity(intent);
                break;
            case R.id.shizi:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[4]);
                intent.putExtra("currenttype", 5);
                startActivity(intent);
                break;
            case R.id.chunv:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[5]);
                intent.putExtra("currenttype", 6);
                startActivity(intent);
                break;
            case R.id.tianping:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[6]);
                intent.putExtra("currenttype", 7);
                startActivity(intent);
                break;
            case R.id.tianxie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[7]);
                intent.putExtra("currenttype", 8);
                startActivity(intent);
                break;
            case R.id.sheshou:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[8]);
                intent.putExtra("currenttype", 9);
                startActivity(intent);
                break;
            case R.id.mojie:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[9]);
                intent.putExtra("currenttype", 10);
                startActivity(intent);
                break;
            case R.id.shuiping:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[10]);
                intent.putExtra("currenttype", 11);
                startActivity(intent);
                break;
            case R.id.shuangyu:
                intent = new Intent(getActivity(),
                        ConstellationActivity.class);
                intent.putExtra("constellation", SIGN_NAMES[11]);
                intent.putExtra("currenttype", 12);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
