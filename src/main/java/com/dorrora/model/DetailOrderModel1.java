/*
 * Turns one order-detail JSON object into public String fields, one per key, and copies each value
 * as text. The constructor is the only code, so a model that was built always holds all seventeen
 * values.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class DetailOrderModel1 extends BasicModel{
	public String order_sn,formated_goods_amount,formated_tax,formated_shipping_fee,formated_total_fee,order_amount,consignee,address,zipcode,tel,mobile,email,formated_add_time,pay_time,invoice_no,shipping_name,pay_name;
	/**
	 * All seventeen keys are required, including pay_time and invoice_no. A missing or JSON-null
	 * key aborts the whole constructor with an exception. Nothing here converts the formated_*
	 * strings to numbers.
	 */
	public DetailOrderModel1(JsonObject detailObj){
		this.order_sn = detailObj.get("order_sn").getAsString();
		this.formated_goods_amount = detailObj.get("formated_goods_amount").getAsString();
		this.formated_tax = detailObj.get("formated_tax").getAsString();
		this.formated_shipping_fee = detailObj.get("formated_shipping_fee").getAsString();
		this.formated_total_fee = detailObj.get("formated_total_fee").getAsString();
		// order_amount is also read with getAsString, so a JSON number is kept as text and any
		// caller that needs a number must parse it.
		this.order_amount = detailObj.get("order_amount").getAsString();
		this.consignee = detailObj.get("consignee").getAsString();
		this.address = detailObj.get("address").getAsString();
		this.zipcode = detailObj.get("zipcode").getAsString();
		this.tel = detailObj.get("tel").getAsString();
		this.mobile = detailObj.get("mobile").getAsString();
		this.email = detailObj.get("email").getAsString();
		this.formated_add_time = detailObj.get("formated_add_time").getAsString();
		this.pay_time = detailObj.get("pay_time").getAsString();
		this.invoice_no = detailObj.get("invoice_no").getAsString();
		this.shipping_name = detailObj.get("shipping_name").getAsString();
		this.pay_name = detailObj.get("pay_name").getAsString();
	}
}
