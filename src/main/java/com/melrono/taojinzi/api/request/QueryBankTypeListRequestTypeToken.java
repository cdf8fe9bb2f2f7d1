/*
 * Subclasses TypeToken so getType() returns APIResponse<Object> with its type argument intact, for
 * Gson to parse bank-type replies.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

class QueryBankTypeListRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final QueryBankTypeListRequest request;
	
	QueryBankTypeListRequestTypeToken(QueryBankTypeListRequest request) {
		super();
		this.request = request;
	}

}
