/*
 * Generic reply holder filled by Gson, with T fixed per request by a TypeToken subclass; listeners
 * treat isOK as the success test before reading parameter.
 */
package com.melrono.taojinzi.api.entity;

import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.util.AppConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of every API call: {code, responseMessage, sessionId, dataset:[{entity:[...]}], parameter}.
 * Same JSON names as entity.BaseResponse, which reads it back.
 */
public class APIResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String responseMessage;
	public String sessionId;
	/**
	 * Raw BaseEntity list, so readers cast each entry's entity themselves.
	 */
	public List<BaseEntity> dataset;
	public T parameter;

	public String getCode() {
		return code;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getSessionId() {
		return sessionId;
	}

	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public T getParameter() {
		return parameter;
	}

	/**
	 * Calling equals on the constant makes a null code return false instead of throwing.
	 */
	public boolean isOK() {
		return AppConstants.DEFAULT_STATUS_CODE.equals(code);
	}
}
