/*
 * Shared app-wide settings: the API base address and version, the page size, the bottom tab labels
 * paired by index with their activity classes, and a mutable static bonus slot.
 */
package com.dorrora.constants;

import com.dorrora.model.BonusModel;
import com.dorrora.qne_oto.CategoryActivity;
import com.dorrora.qne_oto.HomeActivity;
import com.dorrora.qne_oto.PersonalActivity;
import com.dorrora.qne_oto.ShoppingCartActivity;

public class Constants {

	public static final String BASE_URL = "http://api.example/api/";
	public static final String VERSION = "v1/";
	
	public static final int PAGE_SIZE = 10;
	
	public static String[] TabTextviewArray = { "首页", "分类", "购物车", "我的"};
	
	/**
	 * Entry i here opens the tab labelled by entry i of TabTextviewArray, so both arrays must keep
	 * the same order and length.
	 */
	public static Class[] TabIntentClassArray = { HomeActivity.class, CategoryActivity.class, ShoppingCartActivity.class, PersonalActivity.class };
	
	public static BonusModel bonus;
}
