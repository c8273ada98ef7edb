/*
 * Shows the my_realshop layout and adds no behavior beyond a standard Activity.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.os.Bundle;

public class MyRealShopActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_realshop);
	}

}
