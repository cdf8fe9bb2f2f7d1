/*
 * An empty Serializable class with no fields apart from serialVersionUID.
 */
package com.melrono.taojinzi.entity.parameter;

import java.io.Serializable;

public class UserGetRegisterMobileCodeParameter implements Serializable {
	private static final long serialVersionUID = 1L;
}
