/*
 * Carousel view that passes events to HomeActivity. The selected item's id moves the indicator
 * dot, a tap opens the ad's url in a viewer, and touches switch flags on the activity's
 * auto-scroll timer.
 */
package com.dorrora.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.dorrora.model.AdsModel;
import com.dorrora.qne_oto.HomeActivity;

/**
 * 首页轮播图
 */
public class GuideGallery extends Gallery {
	private HomeActivity homeActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before the listeners or the touch handling reach the activity; until then
	 * onTouchEvent passes touches straight to Gallery.
	 */
	public void setHomeActivity(final HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
		// 指示点跟随当前轮播图 (the adapter's item id is the ad's index)
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// ImageAdapter makes id the position modulo the ad count, so it stays in range
				// however far the gallery has scrolled.
				homeActivity.changePointView((int) id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 点击轮播图打开它的url
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AdsModel adsModel = (AdsModel) parent.getItemAtPosition(position);
				homeActivity.uri = Uri.parse(adsModel.url);
				homeActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						homeActivity.uri));
			}
		});
	}

	/**
	 * 按住时暂停自动轮播; 松开后HomeActivity的timeThread在1.5秒内恢复它
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (homeActivity != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				homeActivity.timeTask.timeCondition = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				homeActivity.timeFlag = false;
				break;
			}
		}
		// Touches are always passed on, so flinging still works while the flags are set.
		return super.onTouchEvent(event);
	}
}
