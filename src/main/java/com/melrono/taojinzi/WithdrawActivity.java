/*
 * Cash withdrawal screen. Loading it sends one request for withdrawal limits and one for the bank
 * account, and the bank reply then starts a third request for that bank's limits and tax. Both
 * limit replies go through showWithdrawLimit, so the one handled last sets minAmount, maxAmount
 * and taxRate. Submit checks the entered amount against those limits, confirms the after-tax
 * amount in a dialog, and on yes posts the withdrawal with the stored bankId.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.WithdrawCashRequest;
import com.melrono.taojinzi.api.request.QueryCashTaxRequest;
import com.melrono.taojinzi.api.request.QueryBankAccountDayRequest;
import com.melrono.taojinzi.api.request.QueryBankInfoRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class WithdrawActivity extends BaseActivity {

	/**
	 * Message codes handled by messageHandler: hide loading, show loading and show the failed
	 * state.
	 */
	private static final int MSG_HIDE_LOADING = 1;
	private static final int MSG_SHOW_LOADING = 2;
	private static final int MSG_ERROR = 3;
	
	@ViewInject(id = R.id.bank_name)
	private TextView bankNameView;
	@ViewInject(id = R.id.money)
	EditText amountInput;
	@ViewInject(id = R.id.withdraw_date)
	TextView dateView;
	@ViewInject(id = R.id.withdraw_amount_limit)
	private TextView limitView;
	@ViewInject(id = R.id.submit)
	private Button submitButton;
	
	/**
	 * Built in onCreate from the injected loading views. Every request here calls startLoading
	 * before it is queued, finishLoading on a reply and showFailedState on a network error.
	 */
	LoadingIndicator loadingController;
	@ViewInject(id = R.id.loading_icon)
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page)
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh)
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading)
	private LinearLayout loadingLayout;
	
	/**
	 * Kept in a field so the dialog's own yes and no callbacks can dismiss it.
	 */
	MyChoiceDialog choiceDialog;
	String bankSummary;
	
	/**
	 * bank_id from the last bank info reply, sent with every withdrawal; empty until that reply
	 * arrives.
	 */
	private String bankId = "";
	/**
	 * Limits as text, built with asNumber from the last limit reply. They are used both in
	 * messages and, through asFloat, in the range check.
	 */
	private String minAmount = "";
	private String maxAmount = "";
	/**
	 * Fraction withheld as tax, for example 0.2, which limitView shows as 20 percent. It stays 0
	 * until a limit reply arrives.
	 */
	private float taxRate;
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case MSG_HIDE_LOADING:
					loadingController.finishLoading();
					break;
				case MSG_SHOW_LOADING:
					loadingController.startLoading();
					break;
				case MSG_ERROR:
					loadingController.showFailedState();
					break;
			}
		}
		
	};
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.withdraw);
		
		// The controller must exist before loadAll, because each request calls it straight away.
		loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, WithdrawActivity.this);
		this.loadAll();
	}
	
	/**
	 * Also run by refresh_icon. Because showBank then chains loadBankWithdrawLimit, a full load
	 * issues three requests, and the first reply handled hides loading while the others may still
	 * be pending.
	 */
	private void loadAll() {
		
		this.loadWithdrawLimit();
		this.loadAccountInfo();
	}
	
	/**
	 * Requests withdrawal limits with no parameters. A good reply fills the limits through
	 * showWithdrawLimit, and a network error shows the failed state.
	 */
	private void loadWithdrawLimit() {
		
		QueryBankAccountDayRequest request = new QueryBankAccountDayRequest(new Response.Listener<APIResponse<Object>>() {

			@Override
			public void onResponse(APIResponse<Object> response) {
				
				loadingController.finishLoading();
				if (response != null && response.isOK()) {
					
					showWithdrawLimit(response);
				} else {
					
					CommonUtil.handleApiError(WithdrawActivity.this, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			    
				loadingController.showFailedState();
				CommonUtil.showNetworkError(WithdrawActivity.this, error);
			}
		});
		loadingController.startLoading();
		this.addRequest(request, true);
	}
	
	/**
	 * Requests limits and tax for one bank_id, with the same reply handling as loadWithdrawLimit;
	 * only showBank calls it.
	 */
	private void loadBankWithdrawLimit(String id) {
		
		QueryCashTaxRequest request = new QueryCashTaxRequest(new Response.Listener<APIResponse<Object>>() {

			@Override
			public void onResponse(APIResponse<Object> response) {
				
				loadingController.finishLoading();
				if (response != null && response.isOK()) {
					
					showWithdrawLimit(response);
				} else {
					
					CommonUtil.handleApiError(WithdrawActivity.this, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			    
				loadingController.showFailedState();
				CommonUtil.showNetworkError(WithdrawActivity.this, error);
			}
		});
		
		// Parameters go on the request's RequestParam after construction and before the request is
		// queued.
		RequestParam params = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		map.put("bank_id", id);
		params.setParameter(map);
		
		loadingController.startLoading();
		this.addRequest(request, true);
	}
	
	/**
	 * Reads the first entity of the first dataset entry as a map. If the dataset or entity list is
	 * missing or empty, the earlier limits, tax and text are left unchanged.
	 */
	private void showWithdrawLimit(APIResponse<Object> rsp) {
		
		List<BaseEntity> dataset = rsp.dataset;
		if (dataset != null && dataset.size() > 0) {
			
			List<Object> objs = dataset.get(0).getEntity();
			if (objs != null && objs.size() > 0) {
				
				Map map = (Map) objs.get(0);
				minAmount = "" + CommonUtils.asNumber(map.get("cash_min_amount"));
				maxAmount = "" + CommonUtils.asNumber(map.get("cash_max_amount"));
				taxRate = CommonUtils.asFloat(map.get("tax"));
				// tax is scaled by 100 for display, so 0.2 reads as a 20 percent deduction.
				limitView.setText("2.本次提现最低额度为" + minAmount + "元，最高为" + maxAmount + "元，每次提现将扣除" + CommonUtils.formatNumber("" + CommonUtils.asFloat(map.get("tax")).floatValue() * 100.0F) + "%个人所得税");
			}
		}
	}
	
	private void loadAccountInfo() {
		
		QueryBankInfoRequest request = new QueryBankInfoRequest(new Response.Listener<APIResponse<Object>>() {

			@Override
			public void onResponse(APIResponse<Object> response) {
			    
				loadingController.finishLoading();
				if (response != null && response.isOK()) {
					
					showBank(response);
				} else {
					
					CommonUtil.handleApiError(WithdrawActivity.this, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			    
				loadingController.showFailedState();
				CommonUtil.showNetworkError(WithdrawActivity.this, error);
			}
		});
		loadingController.startLoading();
		this.addRequest(request, true);
	}
	
	/**
	 * Shows the bank name with the last four characters of card_number, then chains loadBankWithdrawLimit with
	 * the bank_id just read.
	 */
	private void showBank(APIResponse<Object> rsp) {
		
		List<BaseEntity> dataset = rsp.dataset;
		if (dataset != null && dataset.size() > 0) {
			
			List<Object> objs = dataset.get(0).getEntity();
			if (objs != null && objs.size() > 0) {
				Map map = (Map) objs.get(0);

				String bankNumber = CommonUtils.asString(map.get("card_number"));
				// bankId is stored before the limit request so that a later submit uses this same
				// bank.
				bankId = CommonUtils.asString(map.get("bank_id"));
				// card_number needs at least four characters for this substring.
				bankNameView.setText(CommonUtils.asString(map.get("bank_name")) + "(" + bankNumber.substring(bankNumber.length() - 4, bankNumber.length()) + ")");
				this.loadBankWithdrawLimit(bankId);
			}
		}
	}
	
	/**
	 * Posts the withdrawal with the amount text and bankId. On success the screen closes; on
	 * failure it stays open and reports the error.
	 */
	private void submitWithdraw(String amount) {
		
		WithdrawCashRequest request = new WithdrawCashRequest(new Response.Listener<APIResponse<Object>>() {

			@Override
			public void onResponse(APIResponse<Object> response) {
			    
				loadingController.finishLoading();
				if (response != null && response.isOK()) {
					
					finish();
				} else {
					
					CommonUtil.handleApiError(WithdrawActivity.this, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			    
				loadingController.showFailedState();
				CommonUtil.showNetworkError(WithdrawActivity.this, error);
			}
		});
		
		RequestParam params = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		map.put("amount", amount);
		map.put("bank_id", bankId);
		params.setParameter(map);
		
		loadingController.startLoading();
		this.addRequest(request, true);
	}
	
	/**
	 * Dispatches clicks by view id: pre closes the screen, submit validates and confirms a
	 * withdrawal, and refresh_icon reruns loadAll.
	 */
	public void click(View v) {
		
		if (v.getId() == R.id.pre) {
			
			finish();
		} else if (v.getId() == R.id.submit) {
			
			// An empty field becomes 0 here, but the branch below rejects it before the range
			// check. A lone decimal point, which parseDouble refuses, becomes 0 too and meets the
			// range check.
			final double amount = amountInput.getText().toString().matches(".*\\d.*") ? Double.parseDouble(amountInput.getText().toString()) : 0;
			// Empty text is rejected first, then the inclusive float range is checked. For
			// example, with limits 10 and 5000, an entry of 9.5 is refused and 10 passes.
			if (!(amountInput.getText().toString().length() > 0)) {
				
				Toast.makeText(WithdrawActivity.this, "金额不能为空！", Toast.LENGTH_SHORT).show();
			} else if (amount < CommonUtils.asFloat(minAmount).floatValue() || amount > CommonUtils.asFloat(maxAmount).floatValue()) {
				
				Toast.makeText(WithdrawActivity.this, "提现的金额不能小于" + minAmount + "元或者大于" + maxAmount + "元！", Toast.LENGTH_SHORT).show();
			} else {
				
				// Shows the net amount (1 - taxRate) * amount, so 100 at a taxRate of 0.2 shows
				// about 80. The final local carries the amount into onYes.
				choiceDialog = new MyChoiceDialog(WithdrawActivity.this, "提现提示", "您的提现金额为" + CommonUtils.formatNumber("" + amount) + "元，扣除个人所得税后，实际到账金额为" + CommonUtils.formatNumber(CommonUtils.formatDouble((1 - taxRate) * amount)) + "元，确定提现吗？", "取消", "确定", R.style.MyDialog, new MyChoiceDialog.OnYesOnNoListener() {

					@Override
					public void onNo() {					    
						
						choiceDialog.dismiss();
					}

					@Override
					public void onYes() {
						
						// The amount is sent as the double's string form, so an entry of 100 is
						// sent as "100.0".
						submitWithdraw("" + amount);
						choiceDialog.dismiss();	
					}
					
				});
				choiceDialog.show();
			}
		} else if (v.getId() == R.id.refresh_icon) {
			
			this.loadAll();
		}
	}
}
