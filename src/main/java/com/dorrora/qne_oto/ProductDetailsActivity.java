/*
 * Shows one product's details, fetched from the server by the "pid" extra, and lets a logged-in
 * user add the product to the cart or buy it. onCreate shows a loading dialog and sends the detail
 * request. When a user is logged in, it also asks whether the user is bound to a store. Every
 * reply goes through parseJsonToModel, which dismisses the dialog and branches on the reply type.
 * Buy and add-to-cart first call bindStore, which binds the user to the store id held in
 * QRNumSharedPreference when not yet bound, and then addCart. Buy also opens the shopping cart at
 * once. The shared fields isBinded and goods_id are set by replies and read by those methods.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.data.QRNumSharedPreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.model.ProductDetailModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.utils.AsyncImageHelper;
import com.dorrora.widgets.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
 * 商品详情页面；可加入购物车、立即购买，
 * 点击详情按钮跳转到详情图片页面（通过pid传参）
 */

public class ProductDetailsActivity extends BasicActivity implements
		LocalModelParser, View.OnClickListener {

	private RelativeLayout button_back;
	private TextView goods_name, goods_weight, goods_brand, goods_number,
			suppliers_name, shop_price, market_price, goods_sl;
	private ImageView goods_img;
	private LinearLayout btn_detail_image;
	/**
	 * Last successful ProductDetail reply.
	 */
	private BaseModel productDetailBase;
	private AsyncImageLoader imageLoader;
	private Button buy_btn, addcart_btn;
	private ImageButton tocart_btn;
	/**
	 * pid comes from the intent. goods_id starts equal to it and is replaced by the server's
	 * goods_id once details arrive.
	 */
	private int pid, goods_id;

	/**
	 * Last AddCart, IsBindStore or BindStore reply, whatever its result.
	 */
	private BaseModel lastBase;
	/**
	 * Starts false until an IsBindStore reply says otherwise. A tap before that reply arrives, or
	 * after opening while logged out, runs the bind attempt.
	 */
	boolean isBinded;// 当前用户是否已经绑定了店铺

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetails);
		initialView();

		button_back.setOnClickListener(this);
		addcart_btn.setOnClickListener(this);
		tocart_btn.setOnClickListener(this);
		buy_btn.setOnClickListener(this);
		btn_detail_image.setOnClickListener(this);

		// 初始化加载框
		this.showRequestDialog("正在加载");
		Intent intent = getIntent();
		pid = intent.getIntExtra("pid", 316);
		goods_id = pid;
		List<KVModel> listkv = new ArrayList<KVModel>();
		KVModel kvPid = new KVModel("goods_id", pid);
		listkv.add(kvPid);
		PersonRemoteModel.LoadProductDetailData(this, listkv, this);

		// Bind status is only asked when logged in at creation. Otherwise isBinded stays false.
		if (PersonSharePreference.isUserLogin(ProductDetailsActivity.this)) {
			PersonSharePreference personSharePreference = new PersonSharePreference(
					ProductDetailsActivity.this);
			LoginModel loginModel = personSharePreference.getLoginModel();
			int user_id = loginModel.getUser_id();
			PersonRemoteModel.LoadIsBindStoreData(ProductDetailsActivity.this,
					user_id, ProductDetailsActivity.this);
		}
	}

	protected void initialView() {
		button_back = (RelativeLayout) findViewById(R.id.button_back);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_weight = (TextView) findViewById(R.id.goods_weight);
		goods_brand = (TextView) findViewById(R.id.goods_brand);
		goods_number = (TextView) findViewById(R.id.goods_number);
		suppliers_name = (TextView) findViewById(R.id.suppliers_name);
		shop_price = (TextView) findViewById(R.id.shop_price);
		market_price = (TextView) findViewById(R.id.market_price);// 市场价格-划掉
		goods_sl = (TextView) findViewById(R.id.goods_sl);// 销量
		goods_img = (ImageView) findViewById(R.id.goods_img);
		btn_detail_image = (LinearLayout) findViewById(R.id.btn_product_detail);
		buy_btn = (Button) findViewById(R.id.buy_btn);
		addcart_btn = (Button) findViewById(R.id.addcart_btn);
		tocart_btn = (ImageButton) findViewById(R.id.tocart_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.btn_product_detail:
			Intent intentProductImage = new Intent(
					ProductDetailsActivity.this, ProductImageActivity.class);
			intentProductImage.putExtra("pid", pid);
			startActivity(intentProductImage);
			break;
		case R.id.buy_btn:// 立即购买
			if (PersonSharePreference
					.isUserLogin(ProductDetailsActivity.this)) {
				// Bind and cart requests are sent one after the other without waiting for replies.
				// The cart screen is then opened right away, not after the AddCart reply.
				bindStore();
				addCart();
				Intent toBuy = new Intent(ProductDetailsActivity.this,
						ShoppingCartActivity.class);
				toBuy.putExtra("classname", 1);
				startActivity(toBuy);
			} else {
				Intent login = new Intent(ProductDetailsActivity.this,
						Login.class);
				startActivity(login);
			}
			break;
		case R.id.addcart_btn:// 加入购物车
			if (PersonSharePreference
					.isUserLogin(ProductDetailsActivity.this)) {
				bindStore();
				addCart();
			} else {
				Intent login = new Intent(ProductDetailsActivity.this,
						Login.class);
				startActivity(login);
			}
			break;
		case R.id.tocart_btn:// 到购物车
			// No login check here, unlike buy and add-to-cart.
			Intent toCart = new Intent(ProductDetailsActivity.this,
					ShoppingCartActivity.class);
			toCart.putExtra("classname", 1);
			startActivity(toCart);
			break;
		default:
			break;
		}
	}

	/**
	 * Always adds quantity 1. goods_id is the pid this screen was opened with until the
	 * ProductDetail reply sets it.
	 */
	public void addCart() {
		// 加入购物车
		PersonSharePreference personSharePreference = new PersonSharePreference(
				ProductDetailsActivity.this);
		// The user id is read at call time, so it reflects the current stored login.
		LoginModel loginModel = personSharePreference.getLoginModel();
		int user_id = loginModel.getUser_id();
		List<KVModel> listkv = new ArrayList<KVModel>();
		KVModel kvUserId = new KVModel("user_id", user_id);
		KVModel kvGoodsId = new KVModel("goods_id", goods_id);
		KVModel kvNum = new KVModel("num", 1);
		listkv.add(kvUserId);
		listkv.add(kvGoodsId);
		listkv.add(kvNum);
		PersonRemoteModel.LoadAddCartData(ProductDetailsActivity.this, listkv,
				ProductDetailsActivity.this);
	}

	public void bindStore() {
		// 绑定用户与店铺的数据处理
		if (!isBinded) {// 先判断用户是否有绑定店铺
			Log.i("storeid11111", "123");
			QRNumSharedPreference qrNumSharedPreference = new QRNumSharedPreference(
					ProductDetailsActivity.this);
			String storeId = qrNumSharedPreference.getStoreId();
			if (!storeId.equals("")) {// storeId有效
				PersonSharePreference personSharePreference = new PersonSharePreference(
						ProductDetailsActivity.this);
				LoginModel loginModel = personSharePreference.getLoginModel();
				int user_id = loginModel.getUser_id();

				List<KVModel> listkv = new ArrayList<KVModel>();
				KVModel kvUserID = new KVModel("user_id", user_id);
				KVModel kvStoreId = new KVModel("store_id", storeId);
				listkv.add(kvUserID);
				listkv.add(kvStoreId);
				PersonRemoteModel.LoadBindStoreData(this, listkv, this);
			}
		}
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Runs for every reply type, so cart and bind replies also close the dialog.
		mDialog.dismiss();// 取消框
		if (baseModel.type.equals("ProductDetail")) {
			if (baseModel.result) {
				productDetailBase = baseModel;// 存储较新的数据
				ProductDetailModel productDetailModel = (ProductDetailModel) baseModel.dataObject;
				goods_name.setText(productDetailModel.goods_name);
				goods_weight.setText(productDetailModel.goods_weight);
				goods_brand.setText(productDetailModel.goods_brand);
				goods_number.setText(productDetailModel.goods_number);
				suppliers_name.setText(productDetailModel.suppliers_name);
				// A promotional price is shown as received. The regular price is wrapped instead,
				// e.g. shop_price "12.50" shows as "￥12.50元".
				if (productDetailModel.is_promote.equals("1")) {
					shop_price.setText(productDetailModel.promote_price);
				} else {
					shop_price.setText("￥" + productDetailModel.shop_price
							+ "元");
				}
				market_price.setText(productDetailModel.market_price);
				// The strike-through flag is OR-ed into the existing paint flags so other flags
				// stay set.
				market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				goods_sl.setText(productDetailModel.goods_sl);
				// From here on addCart sends the server's goods_id instead of the pid.
				goods_id = productDetailModel.goods_id;
				AsyncImageHelper.loadImage(goods_img,
						productDetailModel.goods_thumb);
			}
		} else if (baseModel.type.equals("AddCart")) {
			lastBase = baseModel;// 存储较新的数据
			if (baseModel.result) {
				Toast.makeText(ProductDetailsActivity.this, "已经成功添加到购物车",
						Toast.LENGTH_SHORT).show();
			} else {// 添加不了
				// A failed add with an empty message shows no toast.
				if (!baseModel.message.isEmpty()) {
					Toast.makeText(this, baseModel.message + "", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (baseModel.type.equals("IsBindStore")) {// 判断是否已经绑定了店铺
			lastBase = baseModel;
			if (baseModel.result) {
				// Read by bindStore. True skips further bind requests.
				isBinded = true;
			} else {
				isBinded = false;
			}
		} else if (baseModel.type.equals("BindStore")) {
			lastBase = baseModel;
			if (baseModel.result) {
				Toast.makeText(ProductDetailsActivity.this, "店铺绑定成功",
						Toast.LENGTH_SHORT).show();
				isBinded = true;

				// Store and product ids are cleared on both outcomes. After a failure isBinded
				// stays false, but bindStore then finds an empty id and sends nothing.
				QRNumSharedPreference qrNumSharedPreference = new QRNumSharedPreference(
						ProductDetailsActivity.this);
				qrNumSharedPreference.setProductId("");
				qrNumSharedPreference.setStoreId("");
			} else {
				Toast.makeText(ProductDetailsActivity.this, "店铺绑定失败",
						Toast.LENGTH_SHORT).show();

				QRNumSharedPreference qrNumSharedPreference = new QRNumSharedPreference(
						ProductDetailsActivity.this);
				qrNumSharedPreference.setProductId("");
				qrNumSharedPreference.setStoreId("");
			}
		}
	}
}
