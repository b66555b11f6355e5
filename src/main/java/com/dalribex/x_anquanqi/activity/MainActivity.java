/*
 * Hosts the app's five main pages in a ViewPager with a row of five tab icons, and keeps a static
 * reference to the live instance so other screens can close it. onCreate finds the views first,
 * then builds the pager, opens page 2, hides the ad container when the network check reports no
 * connection, attaches an ad view and runs UpdateChecker. Icon highlighting is kept in step two
 * ways: swiping fires onPageSelected, and the five click handlers reset all icons and then set
 * both the page and the icon themselves. Back presses go to a two-press exit that ends the
 * process.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.syvolix.core.update.UpdateChecker;
import com.dalribex.x_anquanqi.adapter.ConstellationPagerAdapter;
import com.dalribex.x_anquanqi.fragment.BeautyFragment;
import com.dalribex.x_anquanqi.fragment.ConstellationFragment;
import com.dalribex.x_anquanqi.fragment.HomeFragment;
import com.dalribex.x_anquanqi.fragment.PregnancyFragment;
import com.dalribex.x_anquanqi.fragment.ToningFragment;
import com.yinpu.anquanqix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
	 * older instance being destroyed does not wipe out a newer one; Period_Set_Activity calls
	 * finish() on it.
	 */
	public static MainActivity instance;
	
	private static final String TAG = MainActivity.class.getSimpleName();
	/** 美容、塑身、首页、备孕、星座 切换ImageView */
	private LinearLayout adContainer;
	private ImageView meirongIcon,sushenIcon,shouyeIcon,beiyunIcon,xingzuoIcon;

	/** tab图标的资源id数组 */
	private int[] selectedIcons = { R.drawable.meirong1,
			R.drawable.sushen1, R.drawable.shouye1,R.drawable.beiyun1,R.drawable.xingzuo1 };
	/** tab图标的集合 */
	private List<ImageView> tabIcons;

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private ConstellationPagerAdapter pagerAdapter;
	/**
	 * Static and shared by every instance; only isNetworkUnavailable writes it, so it holds the
	 * result of the last check and starts out true.
	 */
	static boolean noNetwork=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
	
		initViews();
		initViewPager();
		// Index 2 is the HomeFragment in initViewPager's list; this runs after initViewPager
		// because the adapter must already be set.
		viewPager.setCurrentItem(2);
		// The return value is ignored; the result is read back through the static noNetwork field
		// that the call sets.
		isNetworkUnavailable(MainActivity.this);
		if(noNetwork){

	        // Only the container is hidden; loadAd below still runs and adds its ad view into it.
	        adContainer.setVisibility(View.GONE);
        }
		loadAd();
		UpdateChecker.check(MainActivity.this);
	}
	/**
	 * Returns true when no active network is connected. If the system service is null, the field
	 * is left alone and its previous value is returned, which is true until a check has succeeded.
	 */
	public static boolean isNetworkUnavailable(Context context) {  
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (mConnectivityManager != null) {  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            	noNetwork=false;
            } else
            	noNetwork=true;
        }  
        return noNetwork;  
    }  
	//加载广告展示
    public void loadAd() {
        // Builds a new ad view on each call and appends it to the ad2 container that initViews
        // also holds as adContainer, so two calls would add two views.
        AdSettings.setKey(new String[]{});
        final AdView adView = new AdView(this, "");
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            @Override
            public void onAdReady(AdView arg0) {
                Log.w("", "" + arg0);
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                Log.w("", "" + arg0.toString());
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                // On failure only this ad view is hidden; the container keeps its own visibility.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject arg0) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
            }
        });
        LinearLayout layout = findViewById(R.id.ad2);
        layout.addView(adView);
    }
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		adContainer = findViewById(R.id.ad2);
		meirongIcon = findViewById(R.id.meirong);
		sushenIcon = findViewById(R.id.sushen);
		shouyeIcon = findViewById(R.id.shouye);
		beiyunIcon = findViewById(R.id.beiyun);
		xingzuoIcon = findViewById(R.id.xingzuo);
		// This order fixes the index used by selectedIcons, the pager and the click handlers: 0
		// meirong, 1 sushen, 2 shouye, 3 beiyun, 4 xingzuo.
		tabIcons = new ArrayList<ImageView>();
		tabIcons.add(meirongIcon);
		tabIcons.add(sushenIcon);
		tabIcons.add(shouyeIcon);
		tabIcons.add(beiyunIcon);
		tabIcons.add(xingzuoIcon);
		viewPager = findViewById(R.id.viewpage);
	}

	/** 为ViewPager设置adapter实现页面的切换 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();

		// Fragment order must match tabIcons; for example, position 3 shows PregnancyFragment and
		// highlights beiyunIcon with selectedIcons[3].
		fragments.add(new BeautyFragment());
		fragments.add(new ToningFragment());
		fragments.add(new HomeFragment());
		fragments.add(new PregnancyFragment());
		fragments.add(new ConstellationFragment());
		pagerAdapter = new ConstellationPagerAdapter(getSupportFragmentManager(),
				fragments, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/** 当页面切换完毕的时候把所有的tab图标都切换暗色调，再高亮当前页的图标 */
			@Override
			public void onPageSelected(int position) {
				resetTabIcons();
				tabIcons.get(position).setImageResource(
						selectedIcons[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/** 设置所有图标为暗色调 */
	private void resetTabIcons() {
		// Sets the plain drawables; the highlighted ones in selectedIcons share these names with a
		// 1 added.
		meirongIcon.setImageResource(R.drawable.meirong);
		sushenIcon.setImageResource(R.drawable.sushen);
		shouyeIcon.setImageResource(R.drawable.shouye);
		beiyunIcon.setImageResource(R.drawable.beiyun);
		xingzuoIcon.setImageResource(R.drawable.xingzuo);

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; because onResume follows onCreate, a fresh launch calls the check
		// twice.
		UpdateChecker.check(MainActivity.this);

   }

	/**
	 * Each handler repeats what onPageSelected does but directly, so the icon is still set when
	 * the pager is already on that page and fires no page change.
	 */
	public void meirong(View v) {
		resetTabIcons();
		viewPager.setCurrentItem(0);
		tabIcons.get(0).setImageResource(selectedIcons[0]);
	}

	public void sushen(View v) {
		resetTabIcons();
		viewPager.setCurrentItem(1);
		tabIcons.get(1).setImageResource(selectedIcons[1]);
	}

	public void shouye(View v) {
		resetTabIcons();
		viewPager.setCurrentItem(2);
		tabIcons.get(2).setImageResource(selectedIcons[2]);
	}

	public void beiyun(View v) {
		resetTabIcons();
		viewPager.setCurrentItem(3);
		tabIcons.get(3).setImageResource(selectedIcons[3]);
	}

	public void xingzuo(View v) {
		resetTabIcons();
		viewPager.setCurrentItem(4);
		tabIcons.get(4).setImageResource(selectedIcons[4]);
	}
	
	// 改写物理按键——返回的逻辑
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();

			// Skipping super.onKeyDown stops the default back handling from closing the activity,
			// so only exitApp decides.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}


	 /**
	  * Starts at zero, so the first press always shows the hint, since the current time minus 0 is
	  * far above 2000.
	  */
	 long lastBackPressTime = 0;

	    private void exitApp() {
			 long currentTime = System.currentTimeMillis();
			 // Example: a press at t=10000 stores 10000; a second press at 11500 is 1500 ms later,
			 // not over 2000, so the app exits; one at 12500 shows the hint again and restarts the
			 // window.
			 if ((currentTime - lastBackPressTime) > (2 * 1000)) {
				 Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				 lastBackPressTime = currentTime;

		     } else {
		    	 finish();
		    	 // System.exit ends the whole process after finish, not just this activity.
		    	 System.exit(0);
		     }
	    }
	

}
