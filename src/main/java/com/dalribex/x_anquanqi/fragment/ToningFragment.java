/*
 * Hosts three child fragments in a ViewPager below a row of three tab images, and marks the
 * current tab with a highlighted icon. Tapping a tab resets all icons, moves the pager and
 * highlights that tab. Swiping moves the pager, and the page listener performs the same reset and
 * highlight. onActivityCreated binds the views before setupPager builds the page list and adapter,
 * so both paths find their images ready.
 */
package com.dalribex.x_anquanqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalribex.x_anquanqi.adapter.ConstellationPagerAdapter;
import com.yinpu.anquanqix.R;

import java.util.ArrayList;
import java.util.List;

public class ToningFragment extends BaseFragment {
	private ViewPager pager;
	private ImageView tabImage1, tabImage2, tabImage3;

	private List<Fragment> fragments;
	private ConstellationPagerAdapter pagerAdapter;
	private Context context;

	private List<ImageView> tabImages;
	/**
	 * Selected icons indexed by page position; the order must match tabImages and the page order
	 * in setupPager.
	 */
	private int[] tabSelectedIcons = { R.drawable.sushen22, R.drawable.shoushen2,
			R.drawable.wuqu2 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.toning_fragemnt, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		bindViews();

		setupPager();
	}

	private void bindViews() {
		pager = (ViewPager) findViewById2(R.id.viewpage1);
		tabImage1 = (ImageView) findViewById2(R.id.imageview1);
		tabImage2 = (ImageView) findViewById2(R.id.imageview2);
		tabImage3 = (ImageView) findViewById2(R.id.imageview3);

		tabImage1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All icons are reset before one is highlighted, or two tabs could look selected.
				// When the page actually changes, onPageSelected repeats the same reset and
				// highlight.
				resetTabIcons();
				pager.setCurrentItem(0);
				tabImage1.setImageResource(R.drawable.sushen22);
			}
		});

		tabImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabIcons();
				pager.setCurrentItem(1);
				tabImage2.setImageResource(R.drawable.shoushen2);
			}
		});

		tabImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabIcons();
				pager.setCurrentItem(2);
				tabImage3.setImageResource(R.drawable.wuqu2);
			}
		});

	}

	private void setupPager() {
		tabImages = new ArrayList<ImageView>();
		tabImages.add(tabImage1);
		tabImages.add(tabImage2);
		tabImages.add(tabImage3);
		// The first page shows at start, and ViewPager does not call onPageSelected for the
		// initial page, so its icon is highlighted here.
		tabImage1.setImageResource(R.drawable.sushen22);

		fragments = new ArrayList<Fragment>();

		// Page positions 0 to 2 line up with tabImage1 to tabImage3.
		fragments.add(new CircuitFragment());
		fragments.add(new ThinBodyFragment());
		fragments.add(new TabooFragment());

		// The child fragment manager ties the pages to this fragment's lifecycle.
		pagerAdapter = new ConstellationPagerAdapter(getChildFragmentManager(),
				fragments, context);

		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// For example, position 1 resets all icons, then sets shoushen2 on tabImage2.
				resetTabIcons();
				tabImages.get(position).setImageResource(
						tabSelectedIcons[position]);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	// Shows every tab with its unselected icon
	private void resetTabIcons() {
		tabImage1.setImageResource(R.drawable.sushen11);
		tabImage2.setImageResource(R.drawable.shoushen1);
		tabImage3.setImageResource(R.drawable.wuqu1);
	}
}
