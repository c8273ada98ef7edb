/*
 * Reads a product's detail record from JSON. goods_id and cat_id parse as ints, the thumbnail and
 * image paths get the fixed site address prefix, and goods_desc is kept as the raw JSON array.
 */
package com.dorrora.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ProductDetailModel extends BasicModel{
	public int goods_id,cat_id;
	public String goods_name,market_price,goods_number,shop_price,promote_price,goods_weight,
		goods_brand,suppliers_name,goods_sl,goods_sn,goods_thumb,goods_img,is_promote;
	public JsonArray goods_desc;
	public ProductDetailModel(JsonObject dObj){
		this.is_promote = dObj.get("is_promote").getAsString();
		this.goods_id = dObj.get("goods_id").getAsInt();
		this.cat_id = dObj.get("cat_id").getAsInt();
		this.goods_name = dObj.get("goods_name").getAsString();
		this.market_price = dObj.get("market_price").getAsString();
		this.goods_number = dObj.get("goods_number").getAsString();
		this.shop_price = dObj.get("shop_price").getAsString();
		this.promote_price = dObj.get("promote_price").getAsString();
		this.goods_weight = dObj.get("goods_weight").getAsString();
		// goods_brand is the only member allowed to be JSON null, and it then stays null; a null
		// anywhere else makes getAsString throw.
		if(!dObj.get("goods_brand").isJsonNull())
			this.goods_brand = dObj.get("goods_brand").getAsString();
		this.suppliers_name = dObj.get("suppliers_name").getAsString();
		this.goods_sl = dObj.get("goods_sl").getAsString();
		this.goods_sn = dObj.get("goods_sn").getAsString();
		this.goods_thumb = "http://www.shop.example/" + dObj.get("goods_thumb").getAsString();
		this.goods_img = "http://www.shop.example/" + dObj.get("goods_img").getAsString();
		this.goods_desc = dObj.get("goods_desc").getAsJsonArray();
		// getAsString throws for an element that is an object or a JSON null, so a description
		// holding one makes the constructor fail.
		for(int i=0;i<goods_desc.size();i++){
			goods_desc.get(i).getAsString();
		}
	}
}
