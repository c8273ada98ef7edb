/*
 * Holds the order amount, order id and log id read from a JSON result object, all kept as strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class IntoOrderModel extends BasicModel{
	public String order_amount,order_id,log_id;
	public IntoOrderModel(JsonObject resultObj){
		this.order_amount = resultObj.get("order_amount").getAsString();
		this.order_id = resultObj.get("order_id").getAsString();
		this.log_id = resultObj.get("log_id").getAsString();
	}
}
