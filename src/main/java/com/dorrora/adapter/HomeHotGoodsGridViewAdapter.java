/*
 * Fills a grid of promoted goods from HotGoodsModel entries. Each cell shows a name, a
 * struck-through market price, the current price, a thumbnail and a countdown to the end of the
 * promotion. getView inflates and caches a cell's views once per recycled view, then recomputes
 * every value from the model at that position. The countdown is computed once per bind from the
 * device clock, so it shows the time left at the moment the cell was bound.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.HotGoodsModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

import java.util.Date;

public class HomeHotGoodsGridViewAdapter extends BaseAdapter {

	BaseModel baseModel;
	private Context context;
	/**
	 * Cell count, fixed at construction. Every position below it indexes dataArray, so it must not
	 * exceed the list's size.
	 */
	int size;

	public HomeHotGoodsGridViewAdapter(Context context, BaseModel baseModel,
			int size) {
		super();
		this.context = context;
		this.baseModel = baseModel;
		this.size = size;
	}

	@Override
	public int getCount() {
		return this.size;
	}

	@Override
	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_hot_goods_item, null);

			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.market_price = (TextView) convertView
					.findViewById(R.id.market_price);
			viewHolder.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.hot_imageView);

			viewHolder.day = (TextView) convertView.findViewById(R.id.day);
			viewHolder.hour = (TextView) convertView.findViewById(R.id.hour);
			viewHolder.minute = (TextView) convertView.findViewById(R.id.minute);
			viewHolder.second = (TextView) convertView.findViewById(R.id.second);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotGoodsModel hotgoodsModel = (HotGoodsModel) baseModel.dataArray
				.get(position);

		viewHolder.name.setText(hotgoodsModel.name);
		viewHolder.market_price.setText("￥" + hotgoodsModel.market_price);
		if (hotgoodsModel.is_promote.equals("1")&&!hotgoodsModel.promote_price.equals("")) {
			viewHolder.shop_price.setText("￥" + hotgoodsModel.promote_price);
		} else{
			viewHolder.shop_price.setText("￥" + hotgoodsModel.shop_price);
		}
		
		// The strike-through flag is OR-ed into the existing paint flags so that other flags stay
		// set. Applying it again to a recycled cell changes nothing.
		viewHolder.market_price.getPaint().setFlags(
				viewHolder.market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		AsyncImageHelper.loadImage(viewHolder.img, hotgoodsModel.thumb);

		Date now = new Date();
		// promote_end_date is read as seconds and scaled to milliseconds. A non-numeric value
		// throws NumberFormatException.
		long endTime = Long.parseLong(hotgoodsModel.promote_end_date) * 1000;
		long leave = Math.max(0, endTime - now.getTime());
		Log.i("hello", now.getTime() + "");
		// The divisor 86,400,000 still fits in an int, so the int product does not overflow before
		// it is widened to long.
		long day = leave / (1000 * 60 * 60 * 24);

		// Each unit subtracts the larger units already counted. For 90,061,000 ms left, this gives
		// 1 day, 1 hour, 1 minute and 1 second.
		long hour = leave / (1000 * 60 * 60) - day * 24;
		long min = leave / (60 * 1000) - day * 24 * 60 - hour * 60;
		long s = leave / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

		viewHolder.day.setText(day + "");
		// Hours, minutes and seconds are padded to two digits. Once the end time has passed, leave
		// is held at 0 and every part shows zero.
		if (hour < 10) {
			viewHolder.hour.setText("0" + hour);
		} else {
			viewHolder.hour.setText(hour + "");
		}

		if (min < 10) {
			viewHolder.minute.setText("0" + min);
		} else {
			viewHolder.minute.setText(min + "");
		}

		if (s < 10) {
			viewHolder.second.setText("0" + s);
		} else {
			viewHolder.second.setText(s + "");
		}

		return convertView;
	}

	static final class ViewHolder {
		// 商品图片
		ImageView img;

		TextView name;
		TextView market_price;
		TextView shop_price;

		TextView day;
		TextView hour;
		TextView minute;
		TextView second;

	}

}
