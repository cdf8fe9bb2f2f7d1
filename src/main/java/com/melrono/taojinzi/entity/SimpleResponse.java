/*
 * Keeps a reply's code and message, a list of BaseEntity datasets and a free-form parameter map.
 * The getters return raw List and Map, so callers cast the entries themselves.
 */
package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A reply read without a typed parameter: {code, responseMessage, dataset, parameter}. */
@SuppressWarnings("rawtypes")
public class SimpleResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String responseMessage;
	private List<BaseEntity> dataset;
	private Map<String, Object> parameter;

	public String getCode() {
		return code;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public List getDataset() {
		return dataset;
	}

	public Map getParameter() {
		return parameter;
	}
}
