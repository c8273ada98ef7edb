/*
 * Copies twelve string members of an address JSON object into public fields.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class AddressModel extends BasicModel{
	public String province,city,district,province_show,city_show,district_show,address,consignee,tel,zipcode,address_id,email;
	/**
	 * Every member is required: a missing one makes get return null so the next call throws, and a
	 * JSON null makes getAsString throw, so the constructor fails instead of leaving a field
	 * empty.
	 */
	public AddressModel(JsonObject addressObj){
		this.province = addressObj.get("province").getAsString();
		this.city = addressObj.get("city").getAsString();
		this.district = addressObj.get("district").getAsString();
		this.province_show = addressObj.get("province_show").getAsString();
		this.city_show = addressObj.get("city_show").getAsString();
		this.district_show = addressObj.get("district_show").getAsString();
		this.address = addressObj.get("address").getAsString();
		this.consignee = addressObj.get("consignee").getAsString();
		this.tel = addressObj.get("tel").getAsString();
		this.zipcode = addressObj.get("zipcode").getAsString();
		this.address_id = addressObj.get("address_id").getAsString();
		this.email = addressObj.get("email").getAsString();
	}
}
