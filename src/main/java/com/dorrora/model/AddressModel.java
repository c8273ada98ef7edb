package com.dorrora.model;

import com.google.gson.JsonObject;

public class AddressModel extends BasicModel{
	public String province,city,district,province_show,city_show,district_show,address,consignee,tel,zipcode,address_id,email;
	/**
	 * Every listed key must be present and non-null. A missing key throws NullPointerException,
	 * and a JSON null throws UnsupportedOperationException.
	 */
	public AddressModel(JsonObject addresstObj){
		this.province = addresstObj.get("province").getAsString();
		this.city = addresstObj.get("city").getAsString();
		this.district = addresstObj.get("district").getAsString();
		this.province_show = addresstObj.get("province_show").getAsString();
		this.city_show = addresstObj.get("city_show").getAsString();
		this.district_show = addresstObj.get("district_show").getAsString();
		this.address = addresstObj.get("address").getAsString();
		this.consignee = addresstObj.get("consignee").getAsString();
		this.tel = addresstObj.get("tel").getAsString();
		this.zipcode = addresstObj.get("zipcode").getAsString();
		this.address_id = addresstObj.get("address_id").getAsString();
		this.email = addresstObj.get("email").getAsString();
	}
}
