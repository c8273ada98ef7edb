/*
 * Reads one goods entry from JSON. id must parse as an int and thumb gets the fixed site address
 * prefix, while the prices and the promotion flag stay strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class BestGoodsModel extends BasicModel{
	public int id;
	public String name,thumb,shop_price,promote_price,is_promote;
	public BestGoodsModel(JsonObject gObj){
		this.id = gObj.get("id").getAsInt();
		this.name = gObj.get("name").getAsString();
		this.thumb = "http://www.shop.example/" + gObj.get("thumb").getAsString();
		this.shop_price = gObj.get("shop_price").getAsString();
		this.promote_price = gObj.get("promote_price").getAsString();
		this.is_promote = gObj.get("is_promote").getAsString();
	}
}
