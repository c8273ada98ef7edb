/*
 * Reads one goods entry from JSON. goods_id parses as an int, the thumbnail path gets the fixed
 * site address prefix, and the shop and promotion prices stay strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class WaterFallModel extends BasicModel{
	public int goods_id;
	public String goods_name,goods_thumb,shop_price,promote_price;
	public WaterFallModel(JsonObject wObj){
		this.goods_id = wObj.get("goods_id").getAsInt();
		this.goods_name = wObj.get("goods_name").getAsString();
		this.goods_thumb = "http://www.shop.example/" + wObj.get("goods_thumb").getAsString();
		this.shop_price = wObj.get("shop_price").getAsString();
		this.promote_price = wObj.get("promote_price").getAsString();
	}
}
