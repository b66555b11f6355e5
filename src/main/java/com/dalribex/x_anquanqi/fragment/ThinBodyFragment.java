/*
 * Shows two plan images; tapping one opens SuShenActivity with an "index" extra of 9 for the first
 * image or 10 for the second.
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

public class ThinBodyFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	private ImageView plan30Image, plan20Image;
	/**
	 * Shared by both taps; each tap replaces it with a new Intent before starting the activity.
	 */
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.thinbodyplan_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		initViews();

	}

	private void initViews() {
		plan30Image = (ImageView) findViewById2(R.id.shoushen_tv30);
		plan20Image = (ImageView) findViewById2(R.id.shoushen_tv20);

		plan30Image.setOnClickListener(this);
		plan20Image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoushen_tv30:
			intent = new Intent(context, SuShenActivity.class);
			// These two images pass 9 and 10, the only values this fragment sends.
			intent.putExtra("index", 9);
			startActivity(intent);
			break;
		case R.id.shoushen_tv20:
			intent = new Intent(context, SuShenActivity.class);
			intent.putExtra("index", 10);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
