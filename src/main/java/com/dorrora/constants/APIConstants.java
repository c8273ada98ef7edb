/*
 * Holds the endpoint addresses the app calls. One is built from the base address and version in
 * Constants; the rest are written out in full against a single interface script that picks the
 * operation from its act query parameter. Several constants end in an open parameter such as
 * user_id=, parent_id= or qr_id=. Callers must append the value directly after such a constant,
 * and put any further parameters after an ampersand.
 */
package com.dorrora.constants;

public class APIConstants {

	/**
	 * This is BASE_URL followed by "v1/". Only HOME_URL is derived from it, by appending "apps".
	 */
	private static final String BASE_URL_V1 = Constants.BASE_URL + Constants.VERSION;

	public static final String HOME_URL = BASE_URL_V1 + "apps";

	/**
	 * This uses the same act value as SEARCH_URL, so the waterfall listing and search call the
	 * same operation.
	 */
	public static final String WATERFALL_URL = "http://www.shop.example/plugins/interface/index.php?act=search";
	
	public static final String BESTGOODS_URL = "http://www.shop.example/plugins/interface/index.php?act=hot_goods";

	public static final String NEWGOODS_URL = "http://www.shop.example/plugins/interface/index.php?act=new_goods";
	
	public static final String HOTGOODS_URL = "http://www.shop.example/plugins/interface/index.php?act=promote_goods";
	
	public static final String PRODUCTDETAIL_URL = "http://www.shop.example/plugins/interface/index.php?act=goods_detail";
	
	public static final String SEARCH_URL = "http://www.shop.example/plugins/interface/index.php?act=search";

	public static final String AD_URL = "http://www.shop.example/plugins/interface/index.php?act=ad";

	/**
	 * Ends in a slash, so a relative path joined to it should not begin with one.
	 */
	public static final String IMAGE_PREFIX = "http://www.shop.example/";

	public static final String CATE_URL = "http://www.shop.example/plugins/interface/index.php?act=cat";
	/****登录注册******/
	public static final String LOGIN_URL = "http://www.shop.example/plugins/interface/index.php?act=login";
	
	public static final String REGISTER_URL = "http://www.shop.example/plugins/interface/index.php?act=register";

	/**
	 * Ends in "user_id=", so the user id must be appended straight after it.
	 */
	public static final String MYINFORMATION_URL = "http://www.shop.example/plugins/interface/index.php?act=myinfo&user_id=";

	public static final String MYINFORMATIONCOMMIT_URL = "http://www.shop.example/plugins/interface/index.php?act=editmyinfo";
	
	/****购物车******/
	public static final String SHOPPINGCART_URL = "http://www.shop.example/plugins/interface/index.php?act=cart&user_id=";
	
	public static final String DELETESHOPPINGCART_URL = "http://www.shop.example/plugins/interface/index.php?act=delcart";
	
	public static final String ADDCART_URL = "http://www.shop.example/plugins/interface/index.php?act=addcart";

	public static final String INTOORDER_URL = "http://www.shop.example/plugins/interface/index.php?act=add_order";

	public static final String UPDATECART_URL = "http://www.shop.example/plugins/interface/index.php?act=update_cart";
	
	/****订单******/
	public static final String ORDER_URL = "http://www.shop.example/plugins/interface/index.php?act=mytrades";

	public static final String DETAILORDER_URL = "http://www.shop.example/plugins/interface/index.php?act=tradedetail";

	public static final String CANCELORDER_URL = "http://www.shop.example/plugins/interface/index.php?act=canceltrade";

	
	/****地址******/	
	public static final String MODIFYADDRESS_URL = "http://www.shop.example/plugins/interface/index.php?act=addaddress";

	/**
	 * Like the cart and bonus addresses, this expects the user id appended after "user_id=".
	 */
	public static final String ADDRESS_URL = "http://www.shop.example/plugins/interface/index.php?act=address&user_id=";
	
	public static final String DELETEADDRESS_URL = "http://www.shop.example/plugins/interface/index.php?act=deladdress";
	
	/****地址区域******/
	public static final String REGION_URL = "http://www.shop.example/plugins/interface/index.php?act=region&parent_id=";

	/****付款方式/快递方式******/
	public static final String PAYMENT_URL = "http://www.shop.example/plugins/interface/index.php?act=payment";
	
	/**
	 * Carries no open parameter, unlike REGION_URL above, which expects a parent id appended after
	 * "parent_id=".
	 */
	public static final String SHIPPING_URL = "http://www.shop.example/plugins/interface/index.php?act=shipping";
	
	/****获取抵用券******/
	public static final String BONUS_URL = "http://www.shop.example/plugins/interface/index.php?act=user_bonus&user_id=";

	public static final String PAYMONEY_URL = "http://www.shop.example/plugins/interface/index.php?act=pay";
	
	/****绑定门店******/
	public static final String FINDSTORE_URL = "http://www.shop.example/plugins/interface/index.php?act=find_store_by_qr_id&qr_id=";
	
	/**
	 * Takes the user id appended after "user_id=". FINDSTORE_URL above works the same way with a
	 * qr_id value, while BINDSTORE_URL has no open parameter.
	 */
	public static final String ISBINDSTORE_URL = "http://www.shop.example/plugins/interface/index.php?act=my_bind_store&user_id=";

	public static final String BINDSTORE_URL = "http://www.shop.example/plugins/interface/index.php?act=bind";

	public static final String CHECK_VERSION_URL = "http://www.shop.example/plugins/interface/index.php?act=check_version";
	
}
