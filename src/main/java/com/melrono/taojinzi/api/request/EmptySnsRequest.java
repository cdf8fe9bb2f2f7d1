package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.lang.reflect.Type;

/**
 * sns为空时请求
 *
 */
public class EmptySnsRequest extends ApiRequest<APIResponse<Object>> {

	/**
	 * Passes an empty sns, so the endpoint must be set through getRequestParam().setSns before sending.
	 */
	public EmptySnsRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, "", listener,
				errorListener);
	}

	@Override
	protected void prepareParams() {
	}

	@Override
	protected Type getResponseType() {
		return new EmptySnsRequestTypeToken(this).getType();
	}
}
