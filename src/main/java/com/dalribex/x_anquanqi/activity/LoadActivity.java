/*
 * Entry screen that checks a typed password against the one stored under "pass" in the "pass"
 * preferences. There is no submit button: onTextChanged runs the check on every edit. Once the
 * trimmed input reaches six characters, a match opens MainActivity and closes this screen, while a
 * mismatch schedules an error two seconds later. UpdateChecker.check runs at creation.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syvolix.core.update.UpdateChecker;
import com.yinpu.anquanqix.R;

public class LoadActivity extends BaseActivity implements TextWatcher {
	private EditText passwordEdit;
	private String inputText, savedPassword;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_layout);
		
		passwordEdit = findViewById(R.id.edit);
		SharedPreferences sp = getSharedPreferences("pass",MODE_PRIVATE);
		savedPassword = sp.getString("pass","");
		passwordEdit.addTextChangedListener(this);
		
		UpdateChecker.check(this);
		
	}

	private void showErrorAfterDelay(final String message) {
		handler = new Handler();
		// Each call creates and stores a new Handler so that onTextChanged can cancel the last
		// pending error; the error appears only after 2000 ms without another edit.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showError(message);
			}
		}, 2000);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A new keystroke replaces the error still waiting from the last one.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		inputText = passwordEdit.getText().toString().trim();
		// Shorter input is ignored, so no error is scheduled before six characters.
		if(inputText.length()>=6){
			
			if (!inputText.equals(savedPassword)) {
				showErrorAfterDelay("密码不正确！");
			System.out.println("");
			}else {
				Intent toMainActivity = new Intent().setClass(this, MainActivity.class);
				startActivity(toMainActivity);
				finish();
				System.out.println("");
			}
		
	}
	}
}
