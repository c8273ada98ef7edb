/*
 * Binds cart entries into list rows: name, price with a ￥ prefix, quantity and thumbnail.
 * Edit-button and checkbox clicks go to a MyClickListener supplied by the caller. Each row's
 * ViewHolder records its current position and is set as the tag of both clickable views, so the
 * one shared listener can tell which cart entry was touched. Checkbox state is kept in a static
 * map from position to Boolean. The map is prefilled with false for every entry at construction
 * and exposed through getIsSelected, so other code can change it before the next bind.
 */
package com.dorrora.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.model.BaseModel;
import com.dorrora.model.ShoppingCartModel;
import com.dorrora.qne_oto.R;
import com.dorrora.utils.AsyncImageHelper;

import java.util.HashMap;

public class ShoppingCartListViewAdapter extends BaseAdapter {

	private static final String TAG = "ContentAdapter";
	private Context context;
	BaseModel baseModel;
	/**
	 * The map is static, so all instances share it, and each new adapter replaces it with a fresh
	 * map.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private MyClickListener mListener;

	public ShoppingCartListViewAdapter(Context context, BaseModel baseModel, MyClickListener mListener) {
		this.context = context;
		this.baseModel = baseModel;
		this.mListener = mListener;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initData();
	}

	// 初始化 设置所有item为未选择
	private void initData() {
		// Only entries present at construction get a key. The get(position) call in getView relies
		// on a key existing for every bound row.
		for (int i = 0; i < baseModel.dataArray.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public int getCount() {
		return baseModel.dataArray.size();
	}

	public Object getItem(int position) {
		return baseModel.dataArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cart2_listitem, null);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			viewHolder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.goods_thumb);
			viewHolder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

			viewHolder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
			viewHolder.relativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
			viewHolder.btn_minus = (Button) convertView.findViewById(R.id.btn_minus);
			viewHolder.btn_plus = (Button) convertView.findViewById(R.id.btn_plus);
			viewHolder.goods_num2 = (TextView) convertView.findViewById(R.id.goods_num2);
			viewHolder.goods_number1 = (TextView) convertView.findViewById(R.id.goods_number1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShoppingCartModel shoppingCartModel = (ShoppingCartModel) baseModel.dataArray.get(position);
		viewHolder.goods_name.setText(shoppingCartModel.goods_name);
		viewHolder.goods_price.setText("￥"+shoppingCartModel.goods_price);
		viewHolder.goods_number.setText(shoppingCartModel.goods_number);

		// One listener instance serves every row. Rows are told apart through the ViewHolder tag
		// set below, not by separate listener objects.
		viewHolder.btn_edit.setOnClickListener(mListener);
		viewHolder.checkBox.setOnClickListener(mListener);
		AsyncImageHelper.loadImage(viewHolder.img, shoppingCartModel.goods_thumb);

		// 这里需要把position值传进去
		viewHolder.position = position;

		// The tag is reassigned on every bind, including for recycled views, so it always points
		// at a holder with the latest position.
		viewHolder.btn_edit.setTag(viewHolder);
		viewHolder.checkBox.setTag(viewHolder);

		// The checkbox update is skipped when the map is empty, which happens when the cart had no
		// entries at construction.
		if (getIsSelected() != null && getIsSelected().size() > 0)
			//设置checkbox是否被选中
			viewHolder.checkBox.setChecked(getIsSelected().get(position));

		return convertView;
	}

	/**
	 * 点击编辑按钮或复选框时的实现方法
	 */
	public static abstract class MyClickListener implements View.OnClickListener {

		/**
		 * Dispatch compares the exact runtime class name. Only a plain Button reaches myOnClick
		 * and only a plain CheckBox reaches myOnClickCheckBox; any other class, subclasses of
		 * either included, triggers neither callback. Both paths expect the clicked view's tag to
		 * be a ViewHolder.
		 */
		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (v.getClass().getName().equals("android.widget.Button")) {
				myOnClick(holder.position, v);
			} else {
				if (v.getClass().getName().equals("android.widget.CheckBox")) {
					myOnClickCheckBox(holder.position, v);
				}
			}
			Log.d("hello", v.getClass().getName());
		}

		/**
		 * Receives the row position of a tapped edit button, plus the button itself.
		 */
		public abstract void myOnClick(int position, View v);

		/**
		 * Receives the row position of a tapped checkbox. The CheckBox has already toggled its
		 * checked state by the time its click listener runs.
		 */
		public abstract void myOnClickCheckBox(int position, View v);
	}

	/**
	 * The fields are public so MyClickListener implementations can reach a row's views and
	 * position through the tag.
	 */
	public static class ViewHolder {
		public TextView goods_name;
		public TextView goods_price;
		public TextView goods_number;
		public ImageView img;
		public Button btn_edit;
		public int position;
		public CheckBox checkBox;
		public ImageButton btn_delete;
		public RelativeLayout relativeLayout2;
		public Button btn_minus;
		public Button btn_plus;
		public TextView goods_num2;
		public TextView goods_number1;
	}

	/**
	 * Returns the live static map, not a copy, so writes through it change what the next getView
	 * shows.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	
}
