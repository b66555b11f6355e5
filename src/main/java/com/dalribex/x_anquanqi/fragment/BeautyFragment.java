/*
 * Menu of eight tappable rows, each opening BeautyActivity with an "index" extra from 1 to 8. The
 * layout is inflated in onCreateView. The rows are looked up and given this fragment as click
 * listener in onActivityCreated, when getView already returns the root that findViewById2
 * searches. The intent field is rebuilt on every tap, so it only holds the last one started.
 */
package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalribex.x_anquanqi.activity.BeautyActivity;
import com.yinpu.anquanqix.R;

public class BeautyFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private Intent intent;

    private RelativeLayout dabaidoudouLayout;
    private RelativeLayout douyinzoukaiLayout;
    private RelativeLayout gaobieheitouLayout;
    private RelativeLayout hufubibeiLayout;
    private RelativeLayout meibaimiaozhaoLayout;
    private RelativeLayout meizhuangtieshiLayout;
    private RelativeLayout qubandarenLayout;
    private RelativeLayout shuichengmeirenLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.beauty_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initViews attaches any listener, so no tap can run while context is still
        // unset.
        context = getActivity();
        initViews();
    }

    /**
     * Each of these eight ids must exist in beauty_fragment. A missing one leaves its field null,
     * and the matching setOnClickListener call below then throws.
     */
    private void initViews() {
        dabaidoudouLayout = (RelativeLayout) findViewById2(R.id.layout_dabaidoudou);
        douyinzoukaiLayout = (RelativeLayout) findViewById2(R.id.layout_douyinzoukai);
        gaobieheitouLayout = (RelativeLayout) findViewById2(R.id.layout_gaobieheitou);
        hufubibeiLayout = (RelativeLayout) findViewById2(R.id.layout_hufubibei);
        meibaimiaozhaoLayout = (RelativeLayout) findViewById2(R.id.layout_meibaimiaozhao);
        meizhuangtieshiLayout = (RelativeLayout) findViewById2(R.id.layout_meizhuangtieshi);
        qubandarenLayout = (RelativeLayout) findViewById2(R.id.layout_qubandaren);
        shuichengmeirenLayout = (RelativeLayout) findViewById2(R.id.layout_shuichengmeiren);
        dabaidoudouLayout.setOnClickListener(this);
        douyinzoukaiLayout.setOnClickListener(this);
        gaobieheitouLayout.setOnClickListener(this);
        hufubibeiLayout.setOnClickListener(this);
        meibaimiaozhaoLayout.setOnClickListener(this);
        meizhuangtieshiLayout.setOnClickListener(this);
        qubandarenLayout.setOnClickListener(this);
        shuichengmeirenLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed index: dabaidoudou 1, douyinzoukai 2, gaobieheitou 3, hufubibei
        // 4, meibaimiaozhao 5, meizhuangtieshi 6, qubandaren 7, shuichengmeiren 8. This numbering
        // starts at 1, while CircuitFragment's starts at 0. Adding a row needs a case here, plus a
        // lookup and a listener in initViews.
        switch (v.getId()) {
            case R.id.layout_dabaidoudou:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.layout_douyinzoukai:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.layout_gaobieheitou:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.layout_hufubibei:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.layout_meibaimiaozhao:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            case R.id.layout_meizhuangtieshi:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 6);
                startActivity(intent);
                break;
            case R.id.layout_qubandaren:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 7);
                startActivity(intent);
                break;
            case R.id.layout_shuichengmeiren:
                intent = new Intent(context, BeautyActivity.class);
                intent.putExtra("index", 8);
                startActivity(intent);
                break;
            // Any other id starts nothing.
            default:
                break;
        }
    }

}
