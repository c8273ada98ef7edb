/*
 * Copies the user's birthday, email, phone, sex and name from JSON as strings; a missing or null
 * member makes the constructor throw.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class MyInformationModel extends BasicModel{
	public String birthday,email,mobile_phone,sex,user_name;
	public MyInformationModel(JsonObject inforObj){
		this.birthday = inforObj.get("birthday").getAsString();
		this.email = inforObj.get("email").getAsString();
		this.mobile_phone = inforObj.get("mobile_phone").getAsString();
		this.sex = inforObj.get("sex").getAsString();
		this.user_name = inforObj.get("user_name").getAsString();
	}
}
