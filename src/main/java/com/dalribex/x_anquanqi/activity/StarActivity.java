/*
 * Splash screen. After a one-second delay it starts one of three screens, chosen from stored
 * preferences, and then finishes itself.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.yinpu.anquanqix.R;

public class StarActivity extends BaseActivity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_layout);
        startDelayedNavigation();
    }

    /*延迟一秒*/
    private void startDelayedNavigation() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // Two preference files are read: "pass" holds the password and "anquanqi" holds
                // the key checked below.
                SharedPreferences spPsw = getSharedPreferences("pass", MODE_PRIVATE);
                SharedPreferences spKey = getSharedPreferences("anquanqi", MODE_PRIVATE);
                String strKey = spKey.getString("key", "");
                String strPass = spPsw.getString("pass", "");
                // A stored password takes priority, so LoadActivity opens whatever the key holds.
                if (!strPass.equals("")) {
                    intent.setClass(StarActivity.this, LoadActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Without a password, only a stored key of "3" goes straight to MainActivity.
                    // A missing key, read as "", or any other value opens Period_Set_Activity.
                    if (!strKey.equals("3")) {
                        intent.setClass(StarActivity.this, Period_Set_Activity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(StarActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen early cancels the pending navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
