/*
 * Reads one order's number, statuses, id and total fee as strings. It then builds an
 * OrderGoodsModel for each element of the order's goods array.
 */
package com.dorrora.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MyOrderModel extends BasicModel{
	public String order_sn,order_status,pay_status,order_id,shipping_status,total_fee;
	public List<OrderGoodsModel> goods;
	public MyOrderModel(JsonObject orderObj){
		this.order_sn = orderObj.get("order_sn").getAsString();
		this.order_status = orderObj.get("order_status").getAsString();
		this.pay_status = orderObj.get("pay_status").getAsString();
		this.order_id = orderObj.get("order_id").getAsString();
		this.shipping_status = orderObj.get("shipping_status").getAsString();
		this.total_fee = orderObj.get("total_fee").getAsString();
		
		// goods must be a JSON array of objects. An empty array gives an empty list, and an
		// element that is not an object makes getAsJsonObject throw.
		JsonArray jArray = orderObj.get("goods").getAsJsonArray();
		this.goods = new ArrayList<OrderGoodsModel>();
		for(int i=0;i<jArray.size();i++){
			JsonObject jObj = jArray.get(i).getAsJsonObject();
			OrderGoodsModel model = new OrderGoodsModel(jObj);
			goods.add(model);
		}
	}
}
