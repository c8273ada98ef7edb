/*
 * Feeds the home carousel: getCount reports Integer.MAX_VALUE rows and every position is folded
 * onto dataArray by position modulo its size, so getItem, getItemId and getView agree on which ad
 * a row shows. Rows are ImageViews, reused when the gallery passes one back, and AsyncImageHelper
 * fills them.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorrora.model.AdsModel;
import com.dorrora.model.BaseModel;
import com.dorrora.utils.AsyncImageHelper;

/**
 * 轮播图适配器. Shows the ads of dataArray (each an AdsModel) over and over, so the gallery never
 * reaches an end.
 */
public class ImageAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;

	public ImageAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// dataArray must not be empty, since a size of 0 makes the modulo throw
		// ArithmeticException. With three ads, position 7 gives 7 % 3 = 1, the second ad.
		return (AdsModel) baseModel.dataArray.get(position % baseModel.dataArray.size());
	}

	// The id is the ad's index in dataArray, the dot the gallery lights up.
	@Override
	public long getItemId(int position) {
		return position % baseModel.dataArray.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		AdsModel adsModel = (AdsModel) getItem(position);
		// Loaded on every call, also for a reused view, because that view may still show a
		// different ad.
		AsyncImageHelper.loadImage(imageView, adsModel.src);
		return imageView;
	}

}
