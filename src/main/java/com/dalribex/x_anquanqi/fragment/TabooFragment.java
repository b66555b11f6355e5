/*
 * Inflates the page of fitness pitfalls and opens SuShenActivity with an "index" extra of 11, 12
 * or 13, depending on which of the three images is tapped; the fragment is itself the click
 * listener.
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

/**
 * 塑身误区界面
 */

public class TabooFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private Intent intent;

    /**
     * Tapping these opens index 11, 12 and 13 in that order.
     */
    private ImageView
            dietTabooView,
            exerciseTabooView,
            medicineTabooView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myth_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before bindViews, since onClick uses it to build each intent.
        context = getActivity();
        bindViews();
    }

    private void bindViews() {
        dietTabooView = (ImageView) findViewById2(R.id.yinshiwuqu_iv);
        exerciseTabooView = (ImageView) findViewById2(R.id.yundongwuqu_iv);
        medicineTabooView = (ImageView) findViewById2(R.id.jianfeiyao_iv);

        dietTabooView.setOnClickListener(this);
        exerciseTabooView.setOnClickListener(this);
        medicineTabooView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves intent unchanged and starts nothing.
        switch (v.getId()) {
            case R.id.yinshiwuqu_iv:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 11);
                startActivity(intent);
                break;
            case R.id.yundongwuqu_iv:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 12);
                startActivity(intent);
                break;
            case R.id.jianfeiyao_iv:
                intent = new Intent(context, SuShenActivity.class);
                intent.putExtra("index", 13);
                startActivity(intent);
                break;
            default:
        }
    }
}
