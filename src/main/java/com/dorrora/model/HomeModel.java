/*
 * Copies name and description from a home-page JSON entry and puts a fixed site root before image.
 * A missing key throws.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class HomeModel extends BasicModel{
	public String name,description,image;
	public HomeModel(JsonObject hObj){
		this.name = hObj.get("name").getAsString();
		this.description = hObj.get("description").getAsString();
		this.image = "http://www.shop.example/" + hObj.get("image").getAsString();
	}
}
