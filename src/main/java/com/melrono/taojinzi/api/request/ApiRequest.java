/*
 * Base class for the app's JSON API calls over Volley. Every request posts to one service URL and
 * picks its endpoint through an sns value inside the JSON body. The constructor fills in the
 * body's sns and saved device token and sets the retry policy. getBody has the subclass add its
 * parameters, then serializes them with Gson, and parseNetworkResponse parses the reply with the
 * subclass's Gson type.
 */
package com.melrono.taojinzi.api.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.melrono.taojinzi.TJZApplication;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;

import java.io.Serializable;
import java.lang.reflect.Type;

import me.everything.logger.Log;

public abstract class ApiRequest<T> extends JsonRequest<T> implements Serializable {

	private RequestParam params = new RequestParam();

	public static final int TIMEOUT_MS = 6 * 1000;
	public static final int MAX_RETRIES = 6;
	public static final float BACKOFF_MULTIPLIER = 1.0F;
	
	private static final String TAG = ApiRequest.class.getSimpleName();

	
	public ApiRequest(final int method, String sns, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The body argument is null because getBody is overridden to build the body itself.
		super(method, AppConstants.SERVICE_URL, null, listener, errorListener);
		params.setSns(sns);
		// 获取token
		SharedPreferences shp = TJZApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// The token is read once, at construction. If none is stored, an empty string is sent, and
		// a token saved later is not seen by this request.
		params.setDevicetoken(shp.getString("token", ""));
		// 设置重新发送的等待时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT_MS,
				MAX_RETRIES, BACKOFF_MULTIPLIER);
		// Volley's default policy grows the timeout by timeout times multiplier on each retry.
		// With 1.0 the waits double, 6 s, 12 s, 24 s and so on, over up to six retries.
		this.setRetryPolicy(retryPolicy);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			// A bad charset or malformed JSON falls into the catch and reaches the error listener
			// as a ParseError.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// parse object from json
			result = (Response<T>) Response
					.success(new Gson().fromJson(json, this.getResponseType()),
							HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// JSON解析异常
			result = (Response<T>) Response.error(new ParseError(e));
		}

		return result;
	}

	/**
	 * 获取解析类型
	 */
	protected abstract Type getResponseType();

	/**
	 * 参数预处理
	 */
	protected abstract void prepareParams();

	/**
	 * @return the params
	 */
	public RequestParam getRequestParam() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(RequestParam params) {
		// Replacing the object drops the sns and token the constructor set, unless the new object
		// carries them.
		this.params = params;
	}

	@Override
	public byte[] getBody() {
		byte[] bodyArr = null;
		try {
			// This runs on every getBody call, so a subclass's filling must give the same result
			// when repeated.
			this.prepareParams();
			String requestStr = new Gson().toJson(params);
			bodyArr = (requestStr != null) ? requestStr.getBytes("utf-8")
					: null;

		} catch (Exception e) {
			Log.e(TAG, "getBody failed in APIRequest", e);
		}

		return bodyArr;
	}

}
