/*
 * Shows the about_layout screen, makes the leftImg view close it with finish(), and sets the
 * centerText label from code when the screen is created.
 */
package com.dalribex.x_anquanqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yinpu.anquanqix.R;

public class AboutActivity extends BaseActivity{

	private TextView centerText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		// Back control: finishing this activity returns to whichever activity started it.
		findViewById(R.id.leftImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		centerText = findViewById(R.id.centerText);
		centerText.setText("");
	}
	
}
