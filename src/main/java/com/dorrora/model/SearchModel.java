/*
 * Reads one search result from JSON. goods_id parses as an int, the thumbnail path gets the fixed
 * site address prefix, and both prices stay strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class SearchModel extends BasicModel{
	public int goods_id;
	public String goods_name,shop_price,goods_thumb,promote_price;
	public SearchModel(JsonObject sObj){
		this.goods_id = sObj.get("goods_id").getAsInt();
		this.goods_name = sObj.get("goods_name").getAsString();
		this.shop_price = sObj.get("shop_price").getAsString();
		this.goods_thumb = "http://www.shop.example/" + sObj.get("goods_thumb").getAsString();
		this.promote_price = sObj.get("promote_price").getAsString();
	}
}
