/*
 * Bundles the session fields sent with each call with a parameter map whose value type is left
 * open, so one request type carries any call's arguments.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.Map;

/** Body of every API call, serialised by Gson: {sns, devicetoken, sessionId, parameter}. */
public class RequestParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sns;
	private String devicetoken;
	private String sessionId;
	/**
	 * The wildcard lets the setter take any Map<String, X>, but values read back through the
	 * getter are only known as Object.
	 */
	private Map<String, ?> parameter;

	public String getSns() {
		return sns;
	}

	public void setSns(String sns) {
		this.sns = sns;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Map<String, ?> getParameter() {
		return parameter;
	}

	public void setParameter(Map<String, ?> parameter) {
		this.parameter = parameter;
	}
}
