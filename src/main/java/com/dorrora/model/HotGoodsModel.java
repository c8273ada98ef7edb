/*
 * Reads one goods entry with promotion data from JSON. id is parsed as an int and the thumbnail
 * path gets the fixed site address prefix, while the prices, the flag and the promotion dates stay
 * strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class HotGoodsModel extends BasicModel {
	public int id;
	public String name,is_promote,market_price,shop_price,thumb,url,promote_start_date,promote_end_date,promote_price;
	public HotGoodsModel(JsonObject hObj){
		this.id = hObj.get("id").getAsInt();
		this.name = hObj.get("name").getAsString();
		this.is_promote = hObj.get("is_promote").getAsString();
		this.market_price = hObj.get("market_price").getAsString();
		this.shop_price = hObj.get("shop_price").getAsString();
		this.thumb = "http://www.shop.example/" + hObj.get("thumb").getAsString();
		// url is stored as received, without the prefix that thumb gets.
		this.url = hObj.get("url").getAsString();
		this.promote_start_date = hObj.get("promote_start_date").getAsString();
		this.promote_end_date = hObj.get("promote_end_date").getAsString();
		this.promote_price = hObj.get("promote_price").getAsString();
	}
}
