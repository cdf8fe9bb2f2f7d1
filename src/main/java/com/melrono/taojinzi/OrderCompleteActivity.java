/*
 * Confirmation screen after an order or payment. It resolves an order id and fetches that order's
 * detail from the server. It then shows the order number and either an unpaid or a paid message.
 * The refresh icon repeats the same request. The complete button returns to the first tab of the
 * existing MainActivity.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryOrderDetailRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConfig;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单完成或支付状态确认&跳转
 *
 */
public class OrderCompleteActivity extends BaseActivity{
	
	private static final int MSG_LOAD_SUCCESS = 1;
	private static final int MSG_LOAD_FAILURE = 2;
	private static final int MSG_LOAD_ERROR = 3;
	
	LoadingIndicator loadingHelper;
	
	
	@ViewInject(id = R.id.order_status_text) private TextView statusText;
	@ViewInject(id = R.id.order_id_text) private TextView orderIdText;
	@ViewInject(id = R.id.status_image) private ImageView statusImage;
	@ViewInject(id = R.id.loading_icon ) private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page ) private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh ) private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading ) private LinearLayout loadingLayout;
	
	
	private String orderNumber;
	
	
	
	@SuppressLint("HandlerLeak")	
	private Handler handler = new OrderCompleteHandler(this);
		
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_complete);
		
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout,this);
		
		Bundle bundle = this.getIntent().getExtras();
		// The id is taken from the "data" extra, falling back to "orderId", then to
		// AppConfig.PAY_ORDER_ID. The last is also used when there are no extras at all.
		orderNumber = bundle == null ? AppConfig.PAY_ORDER_ID : bundle.getString("data", bundle.getString("orderId", AppConfig.PAY_ORDER_ID));
		
		reload();
		
	}
	private void reload() {
		requestOrderDetail();
	}
	
	private void requestOrderDetail() {

		QueryOrderDetailRequest request = new QueryOrderDetailRequest(new OrderCompleteResponseListener(this), new OrderCompleteErrorListener(this));

		RequestParam param = request.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		
		param.setParameter(params);
		params.put("order_id", orderNumber);
		
		// The loading view is shown before the request is queued; the listener classes receive
		// this activity to handle the result.
		loadingHelper.showLoading();
		addRequest(request, true);
	}
	
	/**
	 * Reads only the first dataset's first row, as a map. pay_status goes through
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException. A value of 0 shows
	 * the unpaid text; any other value sets the paid image and text. An empty dataset or row list
	 * leaves the views unchanged.
	 */
	final void showOrderResult(APIResponse<Object> response){
		if(response.dataset != null && response.dataset.size() > 0){
			List<?> datas = response.dataset.get(0).getEntity();
			if(datas != null && datas.size()>0){
				Map<?, ?> objData = (Map<?, ?>) datas.get(0);
				int payStatus =  Integer.parseInt(CommonUtils.asString(objData.get("pay_status")));
				
				orderIdText.setText("订单号："+CommonUtils.asString(objData.get("order_sn")));
				
				if(payStatus == 0){
					statusText.setText("您的订单还没有付款，如需付款，请到“我的>待付款”中操作！");
				} else {
					statusImage.setBackgroundResource(R.drawable.order_status);
					statusText.setText("您的订单已经成功付款，我们将尽快发货！");
				}
				
			}
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		}else if(view.getId() == R.id.complete ){
			// CLEAR_TOP with SINGLE_TOP brings the running MainActivity to the front and removes
			// the activities above it, rather than starting a new one.
			Intent intent = new Intent(this, MainActivity.class); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // 结束掉MainActivity之上的Activity
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);      // 复用MainActivity
	        startActivity(intent);  
			// The static instance exists only if MainActivity is still alive; in that case it is
			// switched to tab 0.
			MainActivity main = MainActivity.getInstance();
			if(main != null){
				main.selectTab(0);
			}
			finish();
		}
		else if (view.getId() == R.id.refresh_icon) {
			// Repeats the same detail request for the same orderNumber.
			reload();
		}
	}

}
