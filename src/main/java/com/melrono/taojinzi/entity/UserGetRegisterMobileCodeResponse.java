/*
 * Has the same shape as BaseResponse (code, message, dataset, session id and parameter), but the
 * parameter is a UserGetRegisterMobileCodeParameter and the dataset is a raw List.
 */
package com.melrono.taojinzi.entity;

import com.melrono.taojinzi.entity.parameter.UserGetRegisterMobileCodeParameter;

import java.io.Serializable;
import java.util.List;

public class UserGetRegisterMobileCodeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike BaseResponse, none of these fields has a starting value, so every getter returns null
	 * until its setter runs.
	 */
	private String responseMessage;
	private String code;
	/**
	 * Raw List: the element type goes unchecked, so callers cast each element themselves, and a
	 * wrong cast surfaces only there as ClassCastException.
	 */
	private List dataset;
	private String sessionId;
	private UserGetRegisterMobileCodeParameter parameter;

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public List getDataset() {
		return dataset;
	}

	public void setDataset(List dataset) {
		this.dataset = dataset;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public UserGetRegisterMobileCodeParameter getParameter() {
		return parameter;
	}

	public void setParameter(UserGetRegisterMobileCodeParameter parameter) {
		this.parameter = parameter;
	}

}
