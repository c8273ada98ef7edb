/*
 * Has no fields, listeners or other lifecycle steps, so the layout alone decides what the screen
 * shows.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows only the my_callme layout, the shop's contact details. It loads no data.
 */
public class MyCallMeActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_callme);
	}

}
