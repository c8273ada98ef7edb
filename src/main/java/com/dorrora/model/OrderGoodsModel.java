/*
 * Copies one ordered item's subtotal, quantity and name from JSON as strings; MyOrderModel builds
 * one of these for each goods element.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class OrderGoodsModel extends BasicModel{
	public String subtotal,goods_number,goods_name;
	public OrderGoodsModel(JsonObject goodsObj){
		this.subtotal = goodsObj.get("subtotal").getAsString();
		this.goods_number = goodsObj.get("goods_number").getAsString();
		this.goods_name = goodsObj.get("goods_name").getAsString();
	}
}
