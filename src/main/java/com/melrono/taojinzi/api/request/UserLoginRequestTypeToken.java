/*
 * Subclasses Gson's TypeToken so getType() returns APIResponse<UserLoginParameter> intact, letting
 * Gson fill typed login data instead of generic maps.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;

class UserLoginRequestTypeToken extends
		TypeToken<APIResponse<UserLoginParameter>> {

	final UserLoginRequest request;
	
	UserLoginRequestTypeToken(UserLoginRequest request) {
		super();
		this.request = request;
	}

}
