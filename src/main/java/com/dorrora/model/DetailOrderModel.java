/*
 * Copies one order line's name, quantity, unit price and subtotal from JSON as strings; any
 * missing or null member makes the constructor throw.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class DetailOrderModel extends BasicModel{
	public String goods_name,goods_number,goods_price,subtotal;
	public DetailOrderModel(JsonObject goodsObj){
		this.goods_name = goodsObj.get("goods_name").getAsString();
		this.goods_number = goodsObj.get("goods_number").getAsString();
		this.goods_price = goodsObj.get("goods_price").getAsString();
		this.subtotal = goodsObj.get("subtotal").getAsString();
	}
}
