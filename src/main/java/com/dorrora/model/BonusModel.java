/*
 * Copies one bonus record from JSON into fields. bonus_id is parsed as an int, and everything
 * else, amounts and dates included, is kept as the server's strings.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class BonusModel extends BasicModel{
	public int bonus_id;
	public String type_name,type_money,bonus_sn,order_id,min_goods_amount,use_start_date,use_end_date,status,use_startdate,use_enddate;
	public BonusModel(JsonObject bonusObj){
		this.bonus_id = bonusObj.get("bonus_id").getAsInt();
		this.type_name = bonusObj.get("type_name").getAsString();
		this.type_money = bonusObj.get("type_money").getAsString();
		this.bonus_sn = bonusObj.get("bonus_sn").getAsString();
		this.order_id = bonusObj.get("order_id").getAsString();
		this.min_goods_amount = bonusObj.get("min_goods_amount").getAsString();
		this.use_start_date = bonusObj.get("use_start_date").getAsString();
		this.use_end_date = bonusObj.get("use_end_date").getAsString();
		this.status = bonusObj.get("status").getAsString();
		// Both spellings, use_start_date and use_startdate, are required keys here; a response
		// that lacks either one makes the constructor throw.
		this.use_startdate = bonusObj.get("use_startdate").getAsString();
		this.use_enddate = bonusObj.get("use_enddate").getAsString();
	}
}
