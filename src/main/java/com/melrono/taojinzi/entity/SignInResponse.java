package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.List;

/** The sign-in record reply: a BaseResponse whose dataset holds SignInEntity. */
public class SignInResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String responseMessage = "";
	private List<SignInEntity> dataset;

	public String getCode() {
		return code;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public List<SignInEntity> getDataset() {
		return dataset;
	}
}
