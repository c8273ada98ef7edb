/*
 * Builds the app's tab shell: one tab per entry in Constants.TabIntentClassArray, each hosting
 * that activity, and a radio group that switches tabs by tag.
 */
package com.dorrora.qne_oto;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dorrora.constants.Constants;

public class IndexActivity extends TabActivity {
	
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private int selectedIndex; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Chosen tab's radio child position; defaults to the first tab when the extra is absent.
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		init();
	}

	private void init() {

		tabHost = this.getTabHost();
		// TabTextviewArray supplies each tab's tag and label, so it needs at least as many entries
		// as TabIntentClassArray.
		int count = Constants.TabIntentClassArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = tabHost
					.newTabSpec(Constants.TabTextviewArray[i])
					.setIndicator(Constants.TabTextviewArray[i])
					.setContent(getTabItemIntent(i));
			tabHost.addTab(tabSpec);
		}
		radioGroup = (RadioGroup) findViewById(R.id.radiobutton_group);
		// Registered before the initial toggle, so checking the button at selectedIndex opens its
		// matching tab; ids not listed in the switch are ignored.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.tab_home:
							tabHost.setCurrentTabByTag(Constants.TabTextviewArray[0]);
							break;
						case R.id.tab_category:
							tabHost.setCurrentTabByTag(Constants.TabTextviewArray[1]);
							break;
						case R.id.tab_cart:
							tabHost.setCurrentTabByTag(Constants.TabTextviewArray[2]);
							break;
						case R.id.tab_personal:
							tabHost.setCurrentTabByTag(Constants.TabTextviewArray[3]);
							break;
						}
					}
				});
		((RadioButton)radioGroup.getChildAt(selectedIndex)).toggle();
	}

	private Intent getTabItemIntent(int index) {
		return new Intent(this, Constants.TabIntentClassArray[index]);
	}
}
