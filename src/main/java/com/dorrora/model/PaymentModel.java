/*
 * Copies a payment option's id, name and description from JSON, keeping all three as strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class PaymentModel extends BasicModel{
	public String pay_id,pay_name,pay_desc;
	public PaymentModel(JsonObject pyObj){
		this.pay_id = pyObj.get("pay_id").getAsString();
		this.pay_name = pyObj.get("pay_name").getAsString();
		this.pay_desc = pyObj.get("pay_desc").getAsString();
	}
}
