/*
 * One product image: a fixed site root is put before src, and width and height are read as ints.
 * Missing keys throw.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class ProductDetailModel1 extends BasicModel{
	public String src;
	public int width,height;
	public ProductDetailModel1(JsonObject dObj){
		this.src = "http://www.shop.example/" + dObj.get("src").getAsString();
		this.width = dObj.get("width").getAsInt();
		this.height = dObj.get("height").getAsInt();
	}
}
