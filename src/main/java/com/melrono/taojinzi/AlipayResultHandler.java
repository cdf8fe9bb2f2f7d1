/*
 * Parses the Alipay result string from message 1 and routes on its status. Status 9000 opens
 * OrderCompleteActivity with the order id and closes the payment screen. Any other status,
 * including a null one, shows a failure toast.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melrono.taojinzi.pay.AlipayResult;
import com.melrono.taojinzi.util.CommonUtil;

class AlipayResultHandler extends Handler {
    final PayOrderActivity activity;

    AlipayResultHandler(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			AlipayResult payResult = new AlipayResult((String) msg.obj);
			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 跳转到完成支付页面
				Intent intent = new Intent(activity, OrderCompleteActivity.class);

				// orderId is read when the message arrives, so whatever the activity holds at that
				// moment is passed on.
				intent.putExtra("orderId", activity.orderId);
				activity.startActivity(intent);

				// 结束此页面
				activity.finish();
			} else {
				CommonUtil.showToast("支付失败");
				if (TextUtils.equals(resultStatus, "8000")) {
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
