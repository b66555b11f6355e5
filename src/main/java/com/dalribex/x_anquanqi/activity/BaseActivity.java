/*
 * Base for the app's screens: subclasses call showError to show a message as a short Toast on the
 * current activity.
 */
package com.dalribex.x_anquanqi.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * 以Toast显示提示信息
	 */
	public void showError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
