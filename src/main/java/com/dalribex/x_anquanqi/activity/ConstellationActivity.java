/*
 * Shows fortune details for one constellation in a five-page ViewPager: today, tomorrow, week and
 * month pages from ConstellationFortuneFragment, plus a PairingFragment page. The constellation
 * name and type from the intent go to each fortune page. A row of five icons tracks the current
 * page, because fragments, tabIcons and selectedIconIds share the same positions. Either a swipe
 * (onPageSelected) or a tab handler resets all icons and highlights the one at that position. A
 * banner ad is added under ad2, and the container is hidden when no network is found.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdViewListener;
import com.dalribex.x_anquanqi.adapter.ConstellationPagerAdapter;
import com.dalribex.x_anquanqi.fragment.ConstellationFortuneFragment;
import com.dalribex.x_anquanqi.fragment.PairingFragment;
import com.yinpu.anquanqix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 包含五个Fragment的Activity,显示星座运势的详情
 * 
 */
public class ConstellationActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private ConstellationPagerAdapter pagerAdapter;
	private List<Fragment> fragments;   //存放五个Fragment的List
	
	/**
	 * Icons are kept in page order so that tabIcons.get(position) and selectedIconIds[position]
	 * refer to the same tab.
	 */
	private List<ImageView> tabIcons;   //存放五个tab icon的List
	private ImageView todayIcon,tomorrowIcon,weekIcon,monthIcon,peiduiIcon;
	// 用于设置选中tab时显示的icon
	private int[] selectedIconIds = { R.drawable.c_today, R.drawable.c_tomorrow, R.drawable.c_week,
			R.drawable.c_month, R.drawable.c_peidui };
	
	private String constellation;   //星座名称
	private int currentType;   // 传入的类型
	

	private LinearLayout adContainer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constellation);
		//获取发送过来的参数：星座名称和类型
		constellation = getIntent().getStringExtra("constellation");
		// Defaults to 1 when the extra is missing; the constellation name has no default and is
		// null if absent.
		currentType = getIntent().getIntExtra("currenttype", 1);
		initViews();
		// setupPager must follow initViews, because it puts the icon fields into tabIcons and uses
		// viewPager.
		setupPager();

		isNetworkUnavailable(ConstellationActivity.this);
		if(noNetwork)
		{

			adContainer.setVisibility(View.GONE);
		}
		showAd();

	}


	/**
	 * A separate static flag from the one in BeiyunActivity. It is shared by every instance of
	 * this class and holds the last connectivity result.
	 */
	static boolean noNetwork = true;

	// 更新并返回noNetwork：没有可用网络时为true
	public static boolean isNetworkUnavailable(Context context){
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the ConnectivityManager is null the flag keeps its previous value.
		if (connMgr != null) {
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if(info != null && info.isConnected()){
				noNetwork =  false;
			}else{
				noNetwork =  true;
			}
		}
		return noNetwork;
	}

	public void showAd(){

		AdSettings.setKey(new String[]{});

		final AdView adView = new AdView(this, "");

		adView.setListener(new AdViewListener() {

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed "+reason);
				// Only the ad view is hidden on failure, leaving the ad2 container visible.
				adView.setVisibility(View.GONE);

			}

			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");

			}

			@Override
			public void onAdReady(AdView arg0) {
				Log.w("", ""+arg0);

			}

			@Override
			public void onAdClick(JSONObject response) {

			}

			@Override
			public void onAdClose(JSONObject response) {

			}

			@Override
			public void onAdShow(JSONObject response) {
				Log.w("", ""+response.toString());

			}
		});


		((LinearLayout) findViewById(R.id.ad2)).addView(adView);

	}

	/**
	 * 初始化界面中的控件
	 */
	private void initViews(){
		adContainer = findViewById(R.id.ad2);
		viewPager = findViewById(R.id.viewpager_constellation);
		todayIcon = findViewById(R.id.image_c_today);
		tomorrowIcon = findViewById(R.id.image_c_tomorrow);
		weekIcon = findViewById(R.id.image_c_week);
		monthIcon = findViewById(R.id.image_c_month);
		peiduiIcon = findViewById(R.id.image_c_peidui);
	}
	
	/**
	 * 初始化ViewPager;
	 */
	private void setupPager(){
		fragments = new ArrayList<Fragment>();
		//添加五个Fragment到list中
		fragments.add(ConstellationFortuneFragment.newInstance(constellation, "today", currentType));
		fragments.add(ConstellationFortuneFragment.newInstance(constellation, "tomorrow", currentType));
		fragments.add(ConstellationFortuneFragment.newInstance(constellation, "week", currentType));
		fragments.add(ConstellationFortuneFragment.newInstance(constellation, "month", currentType));
		fragments.add(new PairingFragment());
		//将五个tab的Icon添加到list中
		tabIcons = new ArrayList<ImageView>();
		tabIcons.add(todayIcon);
		tabIcons.add(tomorrowIcon);
		tabIcons.add(weekIcon);
		tabIcons.add(monthIcon);
		tabIcons.add(peiduiIcon);
		
		pagerAdapter = new ConstellationPagerAdapter(
				getSupportFragmentManager(), fragments, this);
		// The adapter receives the fragment list and this activity; pages appear in list order.
		viewPager.setAdapter(pagerAdapter);   //viewPager获取到adapter来显示fragment
		viewPager.setCurrentItem(0);    //当前显示第一个fragment:今日                               
		// The page listener is added only after this line, so the first tab's icon is set
		// directly.
		todayIcon.setImageResource(R.drawable.c_today);
		//设置viewPager的页面切换监听函数，再页面改变时重新设置Icon的drawable
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {   //页面切换时回调该方法
				resetIcons();
				// For example, swiping to position 2 resets all five icons and then gives weekIcon
				// the c_week drawable.
				tabIcons.get(position).setImageResource(
						selectedIconIds[position]);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 重新设置五个Icon的drawable
	 */
	private void resetIcons(){
		todayIcon.setImageResource(R.drawable.c_today1);
		tomorrowIcon.setImageResource(R.drawable.c_tomorrow1);
		weekIcon.setImageResource(R.drawable.c_week1);
		monthIcon.setImageResource(R.drawable.c_month1);
		peiduiIcon.setImageResource(R.drawable.c_peidui1);
	}
	/**
	 * 返回到上级Activity
	 */
	public void backTo(View v){
		finish();
	}
	// 今日星座
	public void todayc(View v){
		viewPager.setCurrentItem(0);
		resetIcons();
		tabIcons.get(0).setImageResource(selectedIconIds[0]);
	}
	// 明日星座
	public void tomorrowc(View v){
		viewPager.setCurrentItem(1);
		resetIcons();
		tabIcons.get(1).setImageResource(selectedIconIds[1]);
	}
	// 本周星座
	public void weekc(View v){
		viewPager.setCurrentItem(2);
		resetIcons();
		tabIcons.get(2).setImageResource(selectedIconIds[2]);
	}
	// 本月星座
	public void monthc(View v){
		viewPager.setCurrentItem(3);
		resetIcons();
		tabIcons.get(3).setImageResource(selectedIconIds[3]);
	}
	// 星座配对
	public void peiduic(View v){
		// Position 4 is the PairingFragment page, which receives no constellation or type.
		viewPager.setCurrentItem(4);
		resetIcons();
		tabIcons.get(4).setImageResource(selectedIconIds[4]);
	}
}
