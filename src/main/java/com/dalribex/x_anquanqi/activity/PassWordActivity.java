/*
 * Lets the user type a new password twice and, on confirm, saves it to the private "pass"
 * preferences under the key "pass" before closing. Both inputs are trimmed first, so leading and
 * trailing spaces are never part of the saved value.
 */
package com.dalribex.x_anquanqi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yinpu.anquanqix.R;

public class PassWordActivity extends BaseActivity implements View.OnClickListener  {


	private TextView titleText;
	private EditText newPasswordInput,repeatPasswordInput;
	String newPassword,repeatPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_layout);
		initViews();
		setClickListeners();
	}



	private void initViews() {
		titleText = findViewById(R.id.centerText);
		titleText.setText(R.string.password_set);
		newPasswordInput= findViewById(R.id.newpassword);
		// The repeat field is read from the view with id oldpassword.
		repeatPasswordInput= findViewById(R.id.oldpassword);
	}

	private void setClickListeners() {
		findViewById(R.id.leftImg).setOnClickListener(this);
		findViewById(R.id.okImg).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftImg:
			finish();
			break;
		case R.id.okImg:
			newPassword=newPasswordInput.getText().toString().trim();
			repeatPassword=repeatPasswordInput.getText().toString().trim();
			// Length is checked before the match, so "12345" with a matching repeat still gets the
			// length message, while "123456" and "123457" pass the length test and fail the match.
			if(newPassword.length()<6){
				showError("密码长度不能少于6位");
			}else if(!newPassword.equals(repeatPassword)){
				showError("两次密码不一致");
			}else{
				SharedPreferences preferences = getSharedPreferences("pass", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("pass", newPassword);
				// commit writes synchronously, before finish closes the screen.
				editor.commit();
				finish();
			}
			break;
		default:
			break;
		}
	}



}
