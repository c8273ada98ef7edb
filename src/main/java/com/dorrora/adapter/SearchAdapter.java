/*
 * Lists search results from baseModel.dataArray as search_item rows, each showing a SearchModel's
 * name, a price and a thumbnail. The promotional price is shown when it is non-empty and the shop
 * price otherwise, and the thumbnail view and source string are handed to
 * AsyncImageHelper.loadImage. Rows are recycled through a ViewHolder tag.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.SearchModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	BaseModel baseModel;

	public SearchAdapter(Context context, BaseModel baseModel) {
		this.context = context;
		this.baseModel = baseModel;
	}

	@Override
	public int getCount() {

		return baseModel.dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids follow row slots rather than goods.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_item, null);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			holder.goods_thumb = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchModel searchModel = (SearchModel) baseModel.dataArray
				.get(position);
		holder.goods_name.setText(searchModel.goods_name);
		// An empty promote_price falls back to shop_price; for example "" with shop_price "12.00"
		// shows ￥12.00. A null promote_price throws NullPointerException at equals.
		if(searchModel.promote_price.equals("")){
			holder.shop_price.setText("￥" + searchModel.shop_price);
		}else{
			holder.shop_price.setText("￥" + searchModel.promote_price);
		}
		// Called on every bind, including for recycled rows, so the image view is always given the
		// thumb of the result it currently shows.
		AsyncImageHelper.loadImage(holder.goods_thumb,
				searchModel.goods_thumb);
		return convertView;
	}

	final static class ViewHolder {
		TextView goods_name,shop_price;
		ImageView goods_thumb;
	}
}
