/*
 * Behaviorless holder of four public string fields and the int goodslinks.
 */
package com.melrono.taojinzi.api.entity;

public class BuyerMall {
	
	public  String  id;     // 标识
	public  String  singleormall;
	public  String  img_url; // 图片地址
	public  String  title;   // 标题描述

	
    public int goodslinks;
	
}
