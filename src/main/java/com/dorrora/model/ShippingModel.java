/*
 * Copies a shipping option's id, description, insure value, name and code from JSON as strings;
 * every member must be present and not null.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class ShippingModel extends BasicModel{
	public String shipping_id,shipping_desc,insure,shipping_name,shipping_code;
	public ShippingModel(JsonObject sObj){
		this.shipping_id = sObj.get("shipping_id").getAsString();
		this.shipping_desc = sObj.get("shipping_desc").getAsString();
		this.insure = sObj.get("insure").getAsString();
		this.shipping_name = sObj.get("shipping_name").getAsString();
		this.shipping_code = sObj.get("shipping_code").getAsString();
	}
}
