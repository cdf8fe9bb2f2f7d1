/*
 * Shows the wallet balance and cumulative revenue and links to the recharge, withdraw, bank card
 * and balance pages. Each onResume sends two requests, one for the bank binding state and one for
 * the balance, and each starts the loading indicator. showWallet fills the two text views from the
 * balance response. bindBank decides whether withdraw opens the withdraw page directly or the bank
 * card page first.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryBalanceRequest;
import com.melrono.taojinzi.api.request.QueryBankIsBindRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户钱包
 *
 */
public class UserWalletActivity extends BaseActivity  {
	
	@ViewInject(click = "", id = R.id.setting_background )   private RelativeLayout settingBackground;
	@ViewInject(click = "", id = R.id.setting )   private RelativeLayout settingLayout;
	
	@ViewInject(click = "", id = R.id.balance_text )   private TextView balanceText;
	@ViewInject(click = "", id = R.id.income_text )   private TextView incomeText;
	
	@ViewInject(click = "", id = R.id.recharge_button )   private Button rechargeBtn;
	@ViewInject(click = "", id = R.id.withdraw_button )   private Button withdrawBtn;
	@ViewInject(click = "", id = R.id.loading_icon )   private ImageView loadingIcon;
	@ViewInject(click = "", id = R.id.loading_page )  private LinearLayout loadingPage;
	@ViewInject(click = "", id = R.id.refresh )  private LinearLayout refreshLayout;
	@ViewInject(click = "", id = R.id.loading )  private LinearLayout loadingLayout;
	
	
	LoadingIndicator loadingHelper ;
	
	private static final int STATE_A = 1;
	private static final int STATE_B = 2;
	private static final int STATE_C = 3;
	
	/**
	 * Starts false, so until it is set the withdraw button sends the user to the bank card page.
	 */
	boolean bindBank = false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new WalletHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_wallet);
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the shown figures when the user returns from the
		// pages this one opens.
		refreshData();
	}
	
	private void refreshData(){
		loadBankBindState();
		loadWalletInfo();
	}
	
	private void loadBankBindState(){
		
		QueryBankIsBindRequest bindStateRequest = new QueryBankIsBindRequest(new WalletBindStateSuccessListener(this), new WalletBindStateErrorListener(this));
		// Each request starts the indicator on its own.
		loadingHelper.startLoading();
		addRequest(bindStateRequest, true);
	}
	
	public void loadWalletInfo(){
		QueryBalanceRequest walletRequest = new QueryBalanceRequest(new WalletInfoSuccessListener(this), new WalletInfoErrorListener(this));
		loadingHelper.startLoading();
		addRequest(walletRequest, true);
	}
	
	/**
	 * 展示钱包信息
	 * @param response
	 */
	public void showWallet(APIResponse<Object> response){
		List<BaseEntity> dataset = response.dataset;
		// Reads only the first row of the first entity; a null or empty dataset leaves the current
		// text unchanged.
		if(dataset != null && dataset.size() > 0){
			List rows = dataset.get(0).getEntity();
			if(rows != null && rows.size() > 0){
				Map<String, Object> row = (Map<String, Object>) rows.get(0);
				balanceText.setText(CommonUtils.getString(row.get("balance")));
				incomeText.setText(CommonUtils.getString(row.get("cumulative_revenue")));
			}
		}
	}
	
	public void click(View view){
		if(view.getId() == R.id.pre){
			this.finish();
		}else if(view.getId() == R.id.setting){
			// The setting button shows an overlay. Tapping its background or cancel hides it, and
			// the bank card and balance shortcuts hide it after starting their page.
			settingBackground.setVisibility(View.VISIBLE);
		}else if(view.getId() == R.id.setting_background || view.getId() == R.id.cancel_button){
			settingBackground.setVisibility(View.GONE);
		}else if(view.getId() == R.id.withdraw_button){
			if(bindBank){
				Intent intent = new Intent(UserWalletActivity.this, WithdrawActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, UserBankCardActivity.class);
				// className tells the bank card page where to go after a card is saved, and
				// bindBank passes the current binding state.
				intent.putExtra("className", "WithdrawActivity");	// 修改银行卡成功返回到哪里去
				intent.putExtra("bindBank", bindBank);
				startActivity(intent);
			}
			
		}else if(view.getId() == R.id.recharge_button){
			Intent intent = new Intent(UserWalletActivity.this, RechargeActivity.class);
			startActivity(intent);
		}else if(view.getId() == R.id.bankcard_setting_button){
			Intent intent = new Intent(this, UserBankCardActivity.class);
			intent.putExtra("bindBank", bindBank);
			startActivity(intent);
			
			settingBackground.setVisibility(View.GONE);

		}else if(view.getId() == R.id.balance_button){
			Intent intent = new Intent(this, BalanceActivity.class);
			startActivity(intent);
			
			settingBackground.setVisibility(View.GONE);
		}else if(view.getId() == R.id.refresh_icon){
			refreshData();
		}
	}

}
