/*
 * Wraps Ion to send asynchronous requests and pass the result to the caller's FutureCallback.
 * httpGetXml loads a URL as plain text. The other four public methods pass through one another
 * into httpBaseRequest, which loads the URL and parses the body as a JSON object. None of them
 * block; the outcome arrives only through the callback.
 */
package com.dorrora.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;
import java.util.Map;

public class HttpBase {
	public static void httpGetXml(String url, Context context, FutureCallback<String> callback){
		Ion.with(context)
        .load(url)
        .setLogging("xml", Log.DEBUG)
		.asString()
		.setCallback(callback);
	}
	
	public static void httpGet(String url, Context context, FutureCallback<JsonObject> callback){
		httpGetWithParam(url, context, null, callback);
	}
	
	/**
	 * Passes its arguments unchanged to the POST variant, so a GET with parameters and a POST send
	 * the same request.
	 */
	public static void httpGetWithParam(String url, Context context, Map<String, List<String>> map, FutureCallback<JsonObject> callback){
		httpPostWithParam(url, context, map, callback);
	}
	
	public static void httpPost(String url, Context context, FutureCallback<JsonObject> callback){
		httpPostWithParam(url, context, null, callback);
	}
	
	public static void httpPostWithParam(String url, Context context, Map<String, List<String>> map, FutureCallback<JsonObject> callback){
		httpBaseRequest(url, context, map, callback);
	}
	
	// The parameter map is not sent; only the URL is loaded.
	private static void httpBaseRequest(String url, Context context, Map<String, List<String>> map, FutureCallback<JsonObject> callback){
		Ion.with(context)
        .load(url)
        .setLogging("MyLogs", Log.DEBUG)
		.asJsonObject()
		.setCallback(callback);
	}
}
