/*
 * Shows one text article chosen by the "index" extra. The index picks a raw text resource and a
 * title from two parallel arrays, and the resource is read into a string and split on '%' into a
 * heading and a body. After that the screen checks connectivity, hides the ad container when
 * offline, and adds a banner ad view to it. The back image finishes the activity. The article is
 * loaded inside findViews, so index must be read before that call.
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

public class SuShenActivity extends BaseActivity implements View.OnClickListener {
    private TextView beautyTitle;
    private ImageView backButton;
    private int index;
    private TextView contentText;
    private TextView bigTitle;
    String text;
    InputStream rawStream;
    private LinearLayout adLayout;
    /**
     * This class keeps its own static flag, separate from the one in Set_Activity, with the same
     * update rules.
     */
    static boolean noNetwork = true;
    /**
     * Holds 14 resources. titles must keep the same length and order, because loadText reads both
     * arrays with the same index.
     */
    int rawResIds[] = {R.raw.fengxiong, R.raw.shoutun, R.raw.majiaxian, R.raw.shoutuicao, R.raw.shoufucao,
            R.raw.shouyaocao, R.raw.shouliancao, R.raw.shouhudibie, R.raw.shouquansheng,
            R.raw.shitianshoushenjihua, R.raw.ershitianshoushenjihua, R.raw.yinshiwuqu, R.raw.yundongwuqu,
            R.raw.jianfeiyaowuqu};

    String[] titles = {"", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is absent. The value must lie in 0..13, the bounds of
        // rawResIds and titles; CircuitFragment sends 0..8.
        index = getIntent().getIntExtra("index", 1);
        setContentView(R.layout.beauty_activity);
        findViews();
        // Called only to update noNetwork, which the next line reads.
        SuShenActivity.isNetworkUnavailable(this);

        if (noNetwork) {
            adLayout.setVisibility(View.GONE);
        }
        loadAd();
    }

    /**
     * 检查网络状态，无网络时返回true
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                noNetwork = false;
            } else {
                noNetwork = true;
            }
        }
        return noNetwork;
    }

    public void loadAd() {
        AdSettings.setKey(new String[]{});
        final AdView adView = new AdView(SuShenActivity.this, "");
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                Log.w("", arg0.toString());
            }

            @Override
            public void onAdReady(AdView arg0) {
                Log.w("", arg0 + "");
            }

            @Override
            public void onAdClose(JSONObject arg0) {
            }

            @Override
            public void onAdClick(JSONObject arg0) {
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.w("", "onAdFailed " + arg0);
                adView.setVisibility(View.GONE);
            }
        });

        LinearLayout container = findViewById(R.id.ad2);
        container.addView(adView);
    }

    private void findViews() {
        adLayout = findViewById(R.id.ad2);
        bigTitle = findViewById(R.id.text_big_title);
        beautyTitle = findViewById(R.id.text_beauty_title);
        contentText = findViewById(R.id.text_beauty_content);
        backButton = findViewById(R.id.show_fanhui);
        backButton.setOnClickListener(this);
        loadText();
    }

    private void loadText() {
        try {
            Log.e("===currentindex===", index + "this is a test" + titles.length + "===" + rawResIds.length);
            // Only a missing resource is caught here. Any other exception in this block leaves
            // loadText and onCreate.
            rawStream = getResources().openRawResource(rawResIds[index]);
            text = TxtReader.getString(rawStream);
            // The file must contain a '%'. Text before the first one becomes the heading and text
            // up to the second becomes the body, so "A%B%C" shows "A" and "B" and drops "C".
            String[] textSplit = text.split("%");
            bigTitle.setText(titles[index]);
            beautyTitle.setText(textSplit[0]);
            contentText.setText(textSplit[1]);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_fanhui:
                finish();
                break;

            default:
                break;
        }
    }
}
