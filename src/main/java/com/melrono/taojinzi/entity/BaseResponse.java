/*
 * Holds one server reply as a serializable bean: a result code, a message, a list of BaseEntity
 * records, a session id and a UserLoginParameter. RegionRepository parses stored JSON into this
 * class with Gson and then reads the first dataset entry.
 */
package com.melrono.taojinzi.entity;

import com.melrono.taojinzi.entity.parameter.UserLoginParameter;

import java.io.Serializable;
import java.util.List;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The string fields start as "" rather than null, so a bean whose setters were never called
	 * returns empty strings; dataset and parameter stay null until set.
	 */
	private String responseMessage = "";
	private String code = "";
	private List<BaseEntity> dataset;
	private String sessionId = "";
	private UserLoginParameter parameter;

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String message) {
		this.responseMessage = message;
	}

	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public void setDataset(List<BaseEntity> dataset) {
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

	public void setSessionId(String requestCode) {
		this.sessionId = requestCode;
	}

	public UserLoginParameter getParameter() {
		return parameter;
	}

	public void setParameter(UserLoginParameter parameter) {
		this.parameter = parameter;
	}
}
