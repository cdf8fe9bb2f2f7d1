/*
 * Gives names to the result codes "0" to "22" as string constants for comparison with
 * BaseResponse.getCode(), and exposes a shared messages map.
 */
package com.melrono.taojinzi.util;

import java.util.Map;

public class ResponseCodes {
	/**
	 * The values are strings, so compare them with equals rather than ==; each name gives only the
	 * number and says nothing of its meaning.
	 */
	public static final String CODE_0 = "0";
	public static final String CODE_1 = "1";
	public static final String CODE_2 = "2";
	public static final String CODE_3 = "3";
	public static final String CODE_4 = "4";
	public static final String CODE_5 = "5";
	public static final String CODE_6 = "6";
	public static final String CODE_7 = "7";
	public static final String CODE_8 = "8";
	public static final String CODE_9 = "9";
	public static final String CODE_10 = "10";
	public static final String CODE_11 = "11";
	public static final String CODE_12 = "12";
	public static final String CODE_13 = "13";
	public static final String CODE_14 = "14";
	public static final String CODE_15 = "15";
	public static final String CODE_16 = "16";
	public static final String CODE_17 = "17";
	public static final String CODE_18 = "18";
	public static final String CODE_19 = "19";
	public static final String CODE_20 = "20";
	public static final String CODE_21 = "21";
	public static final String CODE_22 = "22";

	/**
	 * A public static mutable map, created once when the class is first loaded; its entries come
	 * from ResponseCodeMessages.
	 */
	public static Map<String, String> messages = new ResponseCodeMessages();
}
