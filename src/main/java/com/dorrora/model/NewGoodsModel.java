/*
 * Reads a goods entry's int id, name and price, and prefixes its thumbnail path with the fixed
 * site address.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class NewGoodsModel extends BasicModel{
	public int id;
	public String name,thumb,shop_price;
	public NewGoodsModel(JsonObject nObj){
		this.id = nObj.get("id").getAsInt();
		this.name = nObj.get("name").getAsString();
		this.thumb = "http://www.shop.example/" + nObj.get("thumb").getAsString();
		this.shop_price = nObj.get("shop_price").getAsString();
	}
}
