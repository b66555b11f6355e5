/*
 * Lets the user change or delete the password stored under key "pass" in the private "pass"
 * SharedPreferences. onCreate binds the views and makes this activity the click listener for all
 * three buttons. loadPassword then reads the saved value and prepares an editor, and onClick
 * dispatches by view id. A change requires a matching old password, a new one of at least six
 * characters and a matching confirmation. Deleting goes through a dialog that asks for the current
 * password.
 */
package com.dalribex.x_anquanqi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yinpu.anquanqix.R;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener{

	private EditText oldEdit,newEdit,confirmEdit;
	private ImageView okButton;
	private TextView deleteButton;
	/**
	 * savedPassword is read once in loadPassword and not refreshed, so every check on this screen
	 * compares against the value present at creation.
	 */
	private String savedPassword,inputOld,inputNew,inputConfirm;
	private SharedPreferences.Editor editor;
	private Dialog dialog;
	private EditText dialogEdit;
	private ImageView backButton;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initViews();
		setListeners();
		loadPassword();
	}

	private void initViews() {
		titleText = findViewById(R.id.centerText);
		titleText.setText("");
		backButton = findViewById(R.id.leftImg);
		oldEdit = findViewById(R.id.oldEdit);
		newEdit = findViewById(R.id.newEdit);
		confirmEdit = findViewById(R.id.newEdit1);
		okButton = findViewById(R.id.okImg);
		deleteButton = findViewById(R.id.deleteText);
	}
	private void	setListeners(){
		okButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	private void loadPassword() {
		SharedPreferences sp = getSharedPreferences("pass",MODE_PRIVATE);
		editor = getSharedPreferences("pass",MODE_PRIVATE).edit();
		savedPassword = sp.getString("pass","");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okImg:
			inputOld = oldEdit.getText().toString().trim();
			inputNew = newEdit.getText().toString().trim();
			inputConfirm = confirmEdit.getText().toString().trim();
			// Checks run in order and only the first failing one is reported; all inputs are
			// trimmed, so " abc123 " counts as six characters.
			if (!inputOld.equals(savedPassword)) {
				showError("原密码错误");
				
			}else if(inputNew.length()<6){
				showError("密码长度不能少于6位");
			}else if (!inputNew.equals(inputConfirm)) {
				showError("密码不一致！");
			}else {
				editor.putString("pass", inputNew);
				editor.commit();
				finish();
			}
			break;
		case R.id.deleteText:
			showDeleteDialog();
			break;
		case R.id.leftImg:
			finish();
			break;
		}
		
	}
	private void showDeleteDialog() {
		
		View layout = LayoutInflater.from(this).inflate(R.layout.pass_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because an AlertDialog builds
		// its own content when shown. Clearing the focus flags lets the EditText in the custom
		// layout bring up the soft keyboard.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		dialogEdit = layout.findViewById(R.id.edit);	
		layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = dialogEdit.getText().toString().trim();
				if (!password.equals(savedPassword)) {
					showError("密码不正确！");
				} else {
					// clear removes every key in the "pass" preferences, not only the password,
					// and commit writes before the screen closes.
					getSharedPreferences("pass", MODE_PRIVATE).edit().clear().commit();
					dialog.dismiss();
					finish();
				}
			}
		});
		
	}

}
