/*
 * Settings screen. On creation it binds its views and click handlers, shows the installed version
 * name, checks connectivity, and then adds a banner ad view to the ad2 container, hiding that
 * container when offline. Taps open period settings, password settings or the about page, show a
 * fixed toast, or close screens. The password row picks between creating and changing a password
 * by whether the "pass" preference holds a value. The static noNetwork flag and the static
 * instance reference are class-wide state that onCreate updates.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdViewListener;
import com.yinpu.anquanqix.R;

import org.json.JSONObject;

public class Set_Activity extends BaseActivity implements View.OnClickListener {
    private TextView centerText;

    /**
     * 显示版本号
     */
    private TextView versionText;

    private LinearLayout adLayout;
    /**
     * Static, so every instance shares one value. It starts as true and each isNetworkUnavailable
     * call rewrites it.
     */
    static boolean noNetwork = true;
    /**
     * Assigned only in onCreate and never cleared here, so it points at the most recently created
     * instance.
     */
    public static Set_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_layout);
        instance = this;

        findViews();
        setListeners();
        // getPackageInfo declares NameNotFoundException. Catching it here lets the screen still
        // open, just without the version label being set.
        try {
            showVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value is ignored. The call matters only because it updates noNetwork, which
        // the next line reads.
        Set_Activity.isNetworkUnavailable(this);

        if (noNetwork) {
            adLayout.setVisibility(View.GONE);
        }

        // The ad is still created and added when offline; it just sits inside the hidden
        // container.
        loadAd();
    }

    /**
     * 检查网络状态，无网络时返回true
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is unavailable noNetwork is left unchanged, so the result is the
        // previous state, which is true on first use.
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
        final AdView adView = new AdView(Set_Activity.this, "");
        // Only onAdFailed changes the UI, by hiding the ad view itself while the container stays.
        // The other callbacks only log or do nothing.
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

        // ad2 is the same view held in adLayout, so the offline hiding in onCreate also hides this
        // ad.
        LinearLayout container = findViewById(R.id.ad2);
        container.addView(adView);
    }

    /**
     * 查找控件
     */
    private void findViews() {
        adLayout = findViewById(R.id.ad2);
        centerText = findViewById(R.id.centerText);
        centerText.setText(R.string.set);

        versionText = findViewById(R.id.banben);
    }

    /**
     * 给按钮添加监听事件
     */
    private void setListeners() {
        findViewById(R.id.leftImg).setOnClickListener(this);
        findViewById(R.id.period_set).setOnClickListener(this);
        findViewById(R.id.password_set).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.aboutour).setOnClickListener(this);
        findViewById(R.id.out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.period_set:
                intent.setClass(Set_Activity.this, Period_Set_Activity.class);
                startActivity(intent);
                break;
            case R.id.password_set://密码设置
                SharedPreferences spPsw = getSharedPreferences("pass", MODE_PRIVATE);
                // The stored password comes back as "" when the key is absent. In that case
                // PassWordActivity opens to create one; any stored value opens
                // ChangePassWordActivity instead.
                String strPass = spPsw.getString("pass", "");
                System.out.println("!!!!!" + strPass);
                if (strPass.equals("")) {
                    intent.setClass(Set_Activity.this, PassWordActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(Set_Activity.this, ChangePassWordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.update://软件更新
                Toast.makeText(Set_Activity.this, "已是最新版本", 500).show();
                break;
            case R.id.aboutour://关于我们
                intent.setClass(Set_Activity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.out://退出
                // Closes the main screen through its static instance as well as this screen.
                // MainActivity.instance must already be set when this runs.
                MainActivity.instance.finish();
                this.finish();
                break;
            case R.id.leftImg://返回
                Set_Activity.this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * 显示当前版本号
     *
     * @throws android.content.pm.PackageManager.NameNotFoundException
     */
    private String showVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        // Concatenating with "" means a null versionName is shown as the text "null".
        versionText.setText(version + "");
        return version;
    }
}
