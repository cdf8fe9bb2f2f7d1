/*
 * Declares the order-stock validation POST to AppConstants.API_VALIDATE_ORDER_STOCK, with replies
 * typed APIResponse<Object>. prepareParams contributes no body parameters.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_VALIDATE_ORDER_STOCK; callers put order_id in getRequestParam().
 */
public class ValidateOrderStockRequest extends ApiRequest<APIResponse<Object>> {

	public ValidateOrderStockRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_VALIDATE_ORDER_STOCK, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// This uses the named ValidateOrderStockRequestTypeToken instead of an anonymous token;
		// both give APIResponse<Object>.
		return new ValidateOrderStockRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
