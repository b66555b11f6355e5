/*
 * Shows the text passed in the "info" intent extra on an info screen with a back button and an ad
 * at the bottom. onCreate reads the extra before setting the layout and puts it into the content
 * view once initViews has found that view. It then hides the ad container when the network check
 * reports no connection, and attaches an ad view either way.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.yinpu.anquanqix.R;

import org.json.JSONObject;

public class ParingInfoActivity extends BaseActivity {

	private LinearLayout adContainer;
	private TextView titleText;
	private TextView hintText;
	private TextView contentText;
	private String info;
	private ImageView backButton;
	/**
	 * A separate static field from MainActivity's; it starts true and keeps the last result of
	 * this class's own check.
	 */
	static boolean noNetwork=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which setText shows as empty text.
		info = getIntent().getStringExtra("info");
		setContentView(R.layout.info_activity);

		initViews();

		// Needs contentText from initViews, so it must come after that call.
		contentText.setText(info);
		isNetworkUnavailable(this);
		if(noNetwork){

	        adContainer.setVisibility(View.GONE);
        }
		loadAd();

	}
	/**
	 * Same logic as in MainActivity: true when no active network is connected; a null service
	 * leaves the field unchanged.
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
	public void loadAd() {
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
                // Hides only the ad view; adContainer keeps its visibility.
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
	
	private void initViews() {
		adContainer = findViewById(R.id.ad2);
		backButton = findViewById(R.id.info_fanhui);
		titleText = findViewById(R.id.text_info_title);
		hintText = findViewById(R.id.text_info_1);
		contentText = findViewById(R.id.text_info_2);
		// The screen shows only the title and content rows; the hint row is hidden.
		hintText.setVisibility(View.GONE);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the previous screen.
				finish();
			}
		});

	}
}
