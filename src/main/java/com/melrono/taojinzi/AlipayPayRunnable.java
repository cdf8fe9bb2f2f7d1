/*
 * Hands the order string to the Alipay SDK's PayTask and posts the raw result string to the
 * activity's uiHandler.
 */
package com.melrono.taojinzi;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final PayOrderActivity activity;
    final String payInfo;

    AlipayPayRunnable(PayOrderActivity activity, String payInfo) {
        super();
        this.activity = activity;
        this.payInfo = payInfo;
    }

	@Override
	public void run() {
		Message msg = new Message();

		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);

		// Code 1 is the case AlipayResultHandler parses; the message delivers the result on the
		// handler's thread.
		msg.what = 1;
		msg.obj = result;
		activity.uiHandler.sendMessage(msg);
	}
}
