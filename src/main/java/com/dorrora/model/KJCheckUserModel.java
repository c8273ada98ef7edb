/*
 * Defines no fields of its own and takes a JSON object in its constructor.
 */
package com.dorrora.model;

import com.google.gson.JsonObject;

public class KJCheckUserModel extends BasicModel {
	public KJCheckUserModel(JsonObject messageObj) {
	}
}
