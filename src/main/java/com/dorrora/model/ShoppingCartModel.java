/*
 * Reads one cart line from JSON. goods_id and rec_id parse as ints, and the thumbnail path gets
 * the fixed site address prefix. The name, price, quantity and is_zhiyou stay strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class ShoppingCartModel extends BasicModel{
	public int goods_id,rec_id;
	public String goods_name,goods_price,goods_thumb,goods_number,is_zhiyou;
	public ShoppingCartModel(JsonObject cObj){
		this.goods_id = cObj.get("goods_id").getAsInt();
		this.goods_name = cObj.get("goods_name").getAsString();
		this.goods_price = cObj.get("goods_price").getAsString();
		this.goods_thumb = "http://www.shop.example/" + cObj.get("goods_thumb").getAsString();
		this.goods_number = cObj.get("goods_number").getAsString();
		this.is_zhiyou = cObj.get("is_zhiyou").getAsString();
		this.rec_id = cObj.get("rec_id").getAsInt();
	}
}
