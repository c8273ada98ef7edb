/*
 * Appends each key-value pair to a URL as a query parameter.
 */
package com.dorrora.remotemodel;

import com.dorrora.model.KVModel;

import java.util.List;

public class BasicRemoteModel {
	
	public static String urlMerge(String url, List<KVModel> params) {
		for (int i = 0; i < params.size(); i++) {
			KVModel model = params.get(i);
			// A non-empty string value wins; otherwise id_value is written, so key page with
			// id_value 2 adds "&page=2".
			if (model.value != null && model.value.length() > 0) {
				url += "&" + model.key + "=" + model.value;
			} else {
				url += "&" + model.key + "=" + model.id_value;
			}
		}
		return url;
	}


}
