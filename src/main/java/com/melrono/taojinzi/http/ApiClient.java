/*
 * Turns a JSON string into a POST request. It parses the text and adds the token stored in the
 * UserInfo preferences as devicetoken when the body has none. It then encodes the body as UTF-8
 * and queues a Volley StringRequest. The handler gets onStart before queuing, then onSuccess with
 * the body text or onFailure with the error, status and message.
 */
package com.melrono.taojinzi.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrono.taojinzi.TJZApplication;

import java.nio.charset.Charset;

/**
 * Posts a raw JSON body on the app's Volley queue, adding the stored devicetoken, and reports to a
 * TextResponseHandler on the main thread.
 */
public class ApiClient {

	public void post(String url, String json, final TextResponseHandler handler) {
		// Malformed or non-object JSON throws here, before onStart is called.
		JsonObject body = JsonParser.parseString(json).getAsJsonObject();
		if (!body.has("devicetoken")) {
			body.addProperty("devicetoken", TJZApplication.getInstance()
					.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", ""));
		}
		final byte[] data = body.toString().getBytes(Charset.forName("utf-8"));
		handler.onStart();
		TJZApplication.getInstance().getRequestQueue().add(new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						handler.onSuccess(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// A status of 0 means no HTTP response arrived, for example on a timeout.
						handler.onFailure(error, error.networkResponse == null ? 0
								: error.networkResponse.statusCode, error.getMessage());
					}
				}) {
			@Override
			public byte[] getBody() {
				return data;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// When no charset is given, this decodes as UTF-8 rather than Volley's ISO-8859-1
				// default.
				return Response.success(new String(response.data, Charset.forName(HttpHeaderParser
						.parseCharset(response.headers, "utf-8"))), HttpHeaderParser.parseCacheHeaders(response));
			}
		});
	}
}
