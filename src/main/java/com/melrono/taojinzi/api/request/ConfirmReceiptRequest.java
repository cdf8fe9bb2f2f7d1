/*
 * Posts a receipt-confirmation call through ApiRequest and parses the reply as
 * APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_CONFIRM_RECEIPT_ACTION. Callers fill getRequestParam() before queueing.
 */
public class ConfirmReceiptRequest extends ApiRequest<APIResponse<Object>> {

	public ConfirmReceiptRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The constant only becomes the body's sns field. The URL stays the shared service URL.
		super(Request.Method.POST, AppConstants.API_CONFIRM_RECEIPT_ACTION, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new ConfirmReceiptRequestTypeToken(this).getType();
	}

	/**
	 * Empty, so each getBody call sends the parameter object unchanged.
	 */
	@Override
	protected void prepareParams() {
	}

}
