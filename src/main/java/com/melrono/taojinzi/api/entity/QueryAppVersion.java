/*
 * Behaviorless holder of version, download URL, status and related fields, all public and
 * unvalidated.
 */
package com.melrono.taojinzi.api.entity;

/**
 * 返回版本 实体
 * <p>
 * 主要包含版本号、下载地址等
 */
public class QueryAppVersion {

	public String gmt_created;
	public String version;
	public int id;
	public int devicetype;
	public int status;
	public String downloadurl;
	public int type;
}
