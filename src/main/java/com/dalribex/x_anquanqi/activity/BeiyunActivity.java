/*
 * Displays one of ten raw text articles picked by the "index" extra, with a banner ad below it.
 * onCreate binds the views and loads the article, then checks connectivity. When offline it hides
 * the ad container, and showAd still builds and attaches the ad view afterwards. The article text
 * is split on "%" into a subtitle and a body, and the big title comes from the titles array at the
 * same index.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdViewListener;
import com.dalribex.x_anquanqi.tool.TxtReader;
import com.yinpu.anquanqix.R;

import java.io.InputStream;

import org.json.JSONObject;

public class BeiyunActivity extends BaseActivity
{
	private TextView titleText;
	private TextView subtitleText;
	private TextView contentText;
	private ImageView backButton;


	private LinearLayout adContainer;
	

	// 保存content(String类型)值
	String text;
	InputStream rawStream;
	// 保存resources的id
	int[] rawResources = new int[] { R.raw.bb1, R.raw.bb2, R.raw.bb3, R.raw.bb4, R.raw.bb5, R.raw.bb6, R.raw.bb7, R.raw.bb8, R.raw.bb9, R.raw.bb10 };
	// 保存对应的标题
	String[] titles = new String[] { "", "", "", "", "", "", "", "", "", "" };

	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This value indexes rawResources directly rather than being shifted by one, so the
		// default of 1 opens bb2 and valid values run 0 to 9.
		index = this.getIntent().getIntExtra("index", 1);
		setContentView(R.layout.beiyun_activity);
		initViews();
		isNetworkUnavailable(BeiyunActivity.this);
		if(noNetwork)
		{
			adContainer.setVisibility(View.GONE);
		}
		showAd();

	}

	/**
	 * Static, so it is shared by every instance of this class and keeps the last result of
	 * isNetworkUnavailable until the next call.
	 */
	static boolean noNetwork = true;

	// 更新并返回noNetwork：没有可用网络时为true
	public static boolean isNetworkUnavailable(Context context){
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager the flag is left as it was, so the method returns the
		// previous result.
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

		// On failure only the ad view itself is hidden; the ad2 container keeps its current
		// visibility.
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed "+reason);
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
	 * 初始化界面控件和对象
	 */
	private void initViews()
	{
		adContainer = findViewById(R.id.ad2);
		titleText = findViewById(R.id.text_big_title_beiyun);
		subtitleText = findViewById(R.id.text_beauty_title_beiyun);
		contentText = findViewById(R.id.text_beauty_content_beiyun);
		backButton = findViewById(R.id.beiyun_fanhui);
		
		// loadContent writes straight into the text views, so it must run after they are bound
		// above.
		loadContent();

		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadContent()
	{
		try
		{
			rawStream = getResources().openRawResource(rawResources[index]);
			text = TxtReader.getString(rawStream);
			String[] res = text.split("%");
			titleText.setText(titles[index]);
			subtitleText.setText(res[0]);
			contentText.setText(res[1]);

		} catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

	}

}
