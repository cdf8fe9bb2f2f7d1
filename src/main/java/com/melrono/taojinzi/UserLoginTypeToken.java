/*
 * Gson TypeToken that captures UserLoginParameter as a runtime Type; the stored activity plays no
 * part in that type.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;

class UserLoginTypeToken extends TypeToken<UserLoginParameter> {
	final UserRegisterActivity activity;

	UserLoginTypeToken(UserRegisterActivity activity) {
		this.activity = activity;
	}
}
