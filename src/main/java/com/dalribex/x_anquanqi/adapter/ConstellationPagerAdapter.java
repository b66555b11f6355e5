/*
 * Serves a fixed list of Fragments to a ViewPager by index, and the page count is the list size.
 * The FragmentManager goes to FragmentPagerAdapter, which attaches the pages and keeps them.
 */
package com.dalribex.x_anquanqi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页面的ViewPager适配器
 */
public class ConstellationPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private Context context;

	public ConstellationPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
