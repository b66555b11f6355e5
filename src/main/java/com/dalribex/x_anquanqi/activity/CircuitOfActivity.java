/*
 * Activity that only runs the base class onCreate and sets no layout of its own.
 */
package com.dalribex.x_anquanqi.activity;

import android.os.Bundle;

public class CircuitOfActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
