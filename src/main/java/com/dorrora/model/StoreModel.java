/*
 * Copies a store's id, name, phone and address from JSON; the id is kept as a string, unlike the
 * int ids in the goods models.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class StoreModel extends BasicModel {
	public String id,store_name,store_tel,store_address;
	public StoreModel(JsonObject storeObj){
		this.id = storeObj.get("id").getAsString();
		this.store_name = storeObj.get("store_name").getAsString();
		this.store_tel = storeObj.get("store_tel").getAsString();
		this.store_address = storeObj.get("store_address").getAsString();
	}
}
