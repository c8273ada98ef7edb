/*
 * Reads a category's int id and name, and prefixes its image path with the fixed site address.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class CategoryModel extends BasicModel{
	public int cat_id;
	public String cat_name,cat_images;
	public CategoryModel(JsonObject cObj){
		this.cat_id = cObj.get("cat_id").getAsInt();
		this.cat_name = cObj.get("cat_name").getAsString();
		this.cat_images = "http://www.shop.example/" + cObj.get("cat_images").getAsString();
	}
}
