/*
 * Reuses the screen and list of MyAddressActivity and changes only what a tap on a row does.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The address list of MyAddressActivity, opened from the order screen. Picking a row goes back to
 * IntoOrderActivity with its position as "address_selectedIndex". CLEAR_TOP replaces the waiting
 * order screen, so the new one reads the pick from its intent.
 */
public class AddressChoiceActivity extends MyAddressActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This listener is set after super.onCreate, so it replaces any listener the parent put on
		// listView1. A tap therefore returns to the order screen instead of doing what the parent
		// does.
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(AddressChoiceActivity.this,
						IntoOrderActivity.class);
				intent.putExtra("address_selectedIndex", arg2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish removes this picker, so Back from the order screen does not come here.
				finish();
			}
		});
	}
}
