/*
 * Holds the signed-in user. The JSON constructor reads user_id as an int and every other value,
 * money and points included, as a String. The empty constructor leaves the strings null and
 * user_id 0 for the setters to fill.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class LoginModel extends BasicModel{
	public int user_id;
	public String user_name,email,user_money,pay_points,user_points,user_bonus;
	public LoginModel(){
		
	}
	/**
	 * Every key is required: a missing one makes get return null, and the getAsX call on it
	 * throws.
	 */
	public LoginModel(JsonObject lObj){
		this.user_id = lObj.get("user_id").getAsInt();
		this.user_name = lObj.get("user_name").getAsString();
		this.email = lObj.get("email").getAsString();
		this.user_money = lObj.get("user_money").getAsString();
		this.pay_points = lObj.get("pay_points").getAsString();
		this.user_points = lObj.get("user_points").getAsString();
		this.user_bonus = lObj.get("user_bonus").getAsString();
	}
	public int getUser_id(){
		return user_id;
	}
	public void setUser_id(int user_id){
		this.user_id = user_id;
	}
	public String getUser_name(){
		return user_name;
	}
	public void setUser_name(String user_name){
		this.user_name = user_name;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public void setUser_money(String user_money){
		this.user_money = user_money;
	}
	public void setPay_points(String pay_points){
		this.pay_points = pay_points;
	}
	public void setUser_points(String user_points){
		this.user_points = user_points;
	}
	public void setUser_bonus(String user_bonus){
		this.user_bonus = user_bonus;
	}
}
