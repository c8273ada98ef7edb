/*
 * Hosts the three order lists as tabs and switches between them with a radio group rather than the
 * TabHost's own indicators. init adds one tab per entry of TabIntentClass, tagged unfinish, finish
 * and cancel, then maps each radio button id to the tab with the matching tag. The starting tab
 * comes from the "selectedIndex" intent extra, default 0, and is applied by toggling that radio
 * child.
 */
package com.dorrora.qne_oto;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

public class MyOrderActivity extends TabActivity {
	private RelativeLayout back;
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private int selectedIndex;
	/**
	 * Entries 0, 1 and 2 are the content activities for the unfinish, finish and cancel tabs that
	 * init builds.
	 */
	public Class[] TabIntentClass = new Class[] { MyOrderUnfinishActivity.class,
			MyOrderFinishActivity.class, MyOrderCancelActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_tab);
		// Read before init, because init uses it to choose which radio child to toggle first.
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		init();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		back = (RelativeLayout) findViewById(R.id.button_back);
		tabHost = getTabHost();
		// 添加第一个Tab
		final TabHost.TabSpec tabSpec_unfinish = tabHost.newTabSpec("unfinish")
				.setIndicator("unfinish").setContent(getTabItemIntent(0));
		tabHost.addTab(tabSpec_unfinish);
		// 添加第二个Tab
		TabHost.TabSpec tabSpec_finish = tabHost.newTabSpec("finish")
				.setIndicator("finish").setContent(getTabItemIntent(1));
		tabHost.addTab(tabSpec_finish);
		// 添加第三个Tab
		TabHost.TabSpec tabSpec_cancel = tabHost.newTabSpec("cancel")
				.setIndicator("cancel").setContent(getTabItemIntent(2));
		tabHost.addTab(tabSpec_cancel);

		// The change listener is attached before the child is toggled at the end of init, so that
		// toggle also switches the tab. The group's child order must match the tab indexes 0 to 2.
		radioGroup = (RadioGroup) findViewById(R.id.radiobutton_group);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.unfinish:
							tabHost.setCurrentTabByTag("unfinish");
							break;
						case R.id.finish:
							tabHost.setCurrentTabByTag("finish");
							break;
						case R.id.cancel:
							tabHost.setCurrentTabByTag("cancel");
							break;
						}
					}
				});
		((RadioButton) radioGroup.getChildAt(selectedIndex)).toggle();
	}

	/**
	 * Lets other code switch tabs by index through the same radio listener; an index with no child
	 * in the group yields null and fails on the cast call.
	 */
	public void setSelectedItem(int index) {
		((RadioButton) radioGroup.getChildAt(index)).toggle();
	}

	// 新建一个方法获取Intent对象.
	private Intent getTabItemIntent(int index) {
		// index selects from TabIntentClass, so only 0 to 2 are valid here.
		return new Intent(this, TabIntentClass[index]);
	}
}
