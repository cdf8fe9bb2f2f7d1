/*
 * Holds app-wide settings: fixed image cache paths and Alipay seller values, a builder that joins
 * them into an Alipay order string, and public static fields that any part of the app reads and
 * overwrites as shared state. LogLevel turns a stored ordinal back into a level.
 */
package com.melrono.taojinzi.util;

/**
 * setup application parameters
 * 
 */
public class AppConfig {

	/**
	 * 是否测试环境（支付单号加测试后缀，并开启日志）
	 */
	public static boolean isTestEnvironment() {
		// Always false here, so any check of it takes the non-test branch.
		return false;
	}

	/**
	 * 图片保存默认路径
	 */
	public final static String FB_IMAGE_DIR = "/taojinzi/cache/img/fb/img/";

	/**
	 * 图片加载后保存默认路径
	 */
	public final static String IMAGE_LOADER_DIR = "/taojinzi/cache/img/imgloader/";

	/**
	 * 应用的partner
	 */
	public static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER_ID";

	/**
	 * 账号
	 */
	public static final String ALIPAY_SELLER = "seller@shop.example";

	
	/**
	 * 格式化支付宝订单信息
	 */
	public static String buildAlipayOrderInfo(String subject, String body, String price, String orderSN) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + ALIPAY_PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + ALIPAY_SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderSN + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + AppConstants.ALIPAY_NOTIFY_URL;

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and inserted as given, so subject Tea and price
		// 9.90 give &subject="Tea" and &total_fee="9.90"; notify_url gets no quotes here because
		// AppConstants.ALIPAY_NOTIFY_URL already carries its own.
		return orderInfo;
	}
	
	
	
	public static String PAY_ORDER_ID = "";
	
	public static String SESSION_ID = ""; 
	
	public static String OPEN_ID = "";
	
	public static String WECHAT_SCOPE = "snsapi_userinfo";
	
	public static String ACCESS_TOKEN = "";
	
	public static String REFRESH_TOKEN = "";
	
	/**
	 * The uppercase tokens in the query are literal text here and must be substituted before the
	 * address is requested.
	 */
	public static String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	
	public static String WECHAT_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN";
	
	public static boolean[] FEATURE_FLAGS = {false, true, false, false, false};
	
    public static int SORT_TYPE = 1;
	
	public static int DISPLAY_MODE = 1;
	
	public static String PENDING_REQUEST_TAG = null;
	
	/**
	 * 日志级别
	 * 
	 */
	public enum LogLevel {

		V, I, D, W, E;

		/**
		 * Scans values() for a matching ordinal: 3 gives W, and any number outside 0 to 4, such as
		 * 7 or -1, falls back to V.
		 */
		public LogLevel fromOrdinal(int ordinal) {
			for (LogLevel level : values()) {
				if (level.ordinal() == ordinal) {
					return level;
				}
			}
			return LogLevel.V;
		}
	}

	private static final int STATE_ACTIVE = 1;
	private static final int STATE_NULL = 0;
	private static final int STATE_BUSY = 1;
}
