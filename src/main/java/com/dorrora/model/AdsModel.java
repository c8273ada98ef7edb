/*
 * Holds one advertisement read from JSON; src gets a fixed site address as its prefix, so a
 * relative path becomes an absolute image address.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class AdsModel extends BasicModel{
	public String text,url,sort,src;
	public AdsModel(JsonObject jsonObj){
		this.src = "http://www.shop.example/" + jsonObj.get("src").getAsString();
		this.url = jsonObj.get("url").getAsString();
		this.text = jsonObj.get("text").getAsString();
		this.sort = jsonObj.get("sort").getAsString();
	}
}
