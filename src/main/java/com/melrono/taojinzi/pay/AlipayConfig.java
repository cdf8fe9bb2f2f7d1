/*
 * Holds fixed merchant settings and assembles the Alipay order-info string for the mobile
 * secure-pay service. buildOrderInfo joins key="value" pairs with &, and the order number gets the
 * prefix mallz and, in the test environment, the suffix zwqtest. getSignType supplies the
 * sign_type fragment separately.
 */
package com.melrono.taojinzi.pay;

import com.melrono.taojinzi.util.AppConfig;
import com.melrono.taojinzi.util.AppConstants;

public class AlipayConfig {
    // 合作身份者id
    public static final String PARTNER = "ALIPAY_PARTNER_ID";
    // 商家的支付宝账号 即自己的支付宝账号
    public static final String SELLER_EMAIL = "seller@shop.example";
    // RSA公钥

    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj"
            + "/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3"
            + "/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

    public static String buildOrderInfo(String subject, String body,
            String totalFee, String orderNo) {
        StringBuilder info = new StringBuilder();
        info.append("partner=\"ALIPAY_PARTNER_ID\"");
        info.append("&seller_id=\"seller@shop.example\"");
        // Checked on every call, so orderNo 123 becomes mallz123 in production and mallz123zwqtest
        // in the test environment, keeping the two environments' trade numbers apart.
        boolean isTestEnv = AppConfig.isTestEnvironment();
        if (isTestEnv) { // 支付宝测试环境
            info.append("&out_trade_no=\"mallz" + orderNo + "zwqtest" + "\""); // 订单号
        } else {
            info.append("&out_trade_no=\"mallz" + orderNo + "\""); // 订单号
        }
        // Subject, body and fee are inserted verbatim between the quotes; nothing here escapes
        // them, so the caller controls their exact text.
        info.append("&subject=\"").append(subject).append("\""); // 商品的标题
        info.append("&body=\"").append(body).append("\""); // 商品的描述
        info.append("&total_fee=\"").append(totalFee).append("\""); // 商品的价格
        info.append("&notify_url=")
                .append(AppConstants.ALIPAY_NOTIFY_URL); // 回调地址
        info.append("&service=\"mobile.securitypay.pay\"");// 固定值
        info.append("&payment_type=\"1\"");// 固定值
        info.append("&_input_charset=\"utf-8\"");// 固定值
        info.append("&it_b_pay=\"30m\"");// 未付款交易的超时时间
        info.append("&return_url=\"m.alipay.com\"");// 固定值
        return info.toString();
    }

    // 签名类型
    public static String getSignType() {
        // Kept out of buildOrderInfo's result, so the string that method returns carries no sign
        // type of its own.
        return "sign_type=\"RSA\"";
    }
}
