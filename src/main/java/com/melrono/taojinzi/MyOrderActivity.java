/*
 * Shows the user's orders split into four tabs (to pay, to ship, to receive, received), with one
 * fragment visible at a time. onCreate finds the views, reads the starting tab from the intent,
 * attaches one click listener to the tab bar, then calls showTab. showTab underlines the chosen
 * tab and swaps that tab's fragment into fragment_container. Each fragment is created on first use
 * and kept in its field, so later switches reuse the same instance. Two static helpers, one for
 * order-goods JSON and one for countdown text, are independent of the screen state.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.OrderEntity;
import com.melrono.taojinzi.order.MyOrderFragment;
import com.melrono.taojinzi.order.MyOrderListFragment;
import com.melrono.taojinzi.order.ReceivedOrderFragment;
import com.melrono.taojinzi.order.ShippedOrderFragment;

import java.util.List;

public class MyOrderActivity extends FragmentActivity  {
	public static final String TAG = "MyOrderActivity";
	
	private TextView titleText;
	private LinearLayout backLayout;
	
	private View waitToPayBottomLine;
	private View waitToDeliveryBottomLine;
	private View waitToReceiveBottomLine;
	private View receivedGoodsBottomLine;
	
	private LinearLayout waitToPayLayout;
	private LinearLayout waitToDeliveryLayout;
	private LinearLayout waitToReceiveLayout;
	private LinearLayout receivedGoodsLayout;
	
	private TextView noneTip;
	private FragmentManager fragmentManager;
	
	private MyOrderListFragment waitToPayFragment;//待付款
	private ReceivedOrderFragment receivedGoodsFragment;//已收货
	private MyOrderFragment waitToDeliveryFragment;//待发货
	private ShippedOrderFragment waitToReceiveFragment;//待收货
	/**
	 * Current tab index: 1 to pay, 2 to ship, 3 to receive, 4 received. Any other value reaches
	 * showTab's default branch, which resets it to 1.
	 */
	private int orderType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initViews();
		titleText.setText("我的订单");
		// Must follow initViews, because it attaches listeners to the views found there. Must
		// precede showTab, because it sets the orderType that showTab opens.
		initData();
		showTab(orderType);
	}

	private void initViews(){
		titleText = (TextView)this.findViewById(R.id.title_text);
		backLayout = (LinearLayout)findViewById(R.id.pre);
		
		waitToPayLayout = (LinearLayout)findViewById(R.id.wait_to_pay_layout);
		waitToDeliveryLayout = (LinearLayout)findViewById(R.id.wait_to_delivery_layout);
		waitToReceiveLayout = (LinearLayout)findViewById(R.id.wait_to_receive_layout);
		receivedGoodsLayout = (LinearLayout)findViewById(R.id.received_goods_layout);
		
		waitToPayBottomLine = findViewById(R.id.wait_to_pay_bottom_line);
		waitToDeliveryBottomLine = findViewById(R.id.wait_to_delivery_bottom_line);
		waitToReceiveBottomLine = findViewById(R.id.wait_to_receive_bottom_line);
		receivedGoodsBottomLine= findViewById(R.id.received_goods_bottom_line);
		
		noneTip = (TextView)findViewById(R.id.none_tip);
		backLayout = (LinearLayout)findViewById(R.id.pre);
	}
	
	private void initData(){
		Intent data = getIntent();
		if (data != null) {
			String result = data.getStringExtra("data");
			 // Whatever toInt yields from the "data" extra becomes the starting tab. A value
			 // outside 1–4 is handled later by showTab's default branch.
			 orderType = CommonUtils.toInt(result);
		}else{
			orderType = 1;
		}

		// One listener instance is shared by all six views; onMyClick below dispatches on these
		// same view ids.
		MyOrderClickListener listener = new MyOrderClickListener(this);
		backLayout.setOnClickListener(listener);
		waitToPayLayout.setOnClickListener(listener);
		waitToDeliveryLayout.setOnClickListener(listener);
		waitToReceiveLayout.setOnClickListener(listener);
		receivedGoodsLayout.setOnClickListener(listener);
		noneTip.setOnClickListener(listener);
		// The empty-list tip starts hidden; tapping it also hides it again.
		noneTip.setVisibility(View.GONE);
	}
	
	/**
	 * Maps each tab layout to its index (1–4) for showTab; the back area closes the screen.
	 */
	public void onMyClick(View view){
		switch (view.getId()) {
		case R.id.pre:
			finish();
			break;
		case R.id.none_tip:
			noneTip.setVisibility(View.GONE);
			break;
		case R.id.wait_to_pay_layout:
			showTab(1);
			break;
		case R.id.wait_to_delivery_layout:
			showTab(2);
			break;
		case R.id.wait_to_receive_layout:
			showTab(3);
			break;
		case R.id.received_goods_layout:
			showTab(4);
			break;
		default:
			break;
		}
	}
	
	
	 /**
	  * Wraps the bare JSON array in an object under the key order_goods so Gson can bind it to
	  * OrderGoodsResponse. For example, "[{...},{...}]" becomes {"order_goods":[{...},{...}]}, and
	  * the list of two goods is returned.
	  */
	 public static List<OrderEntity.OrderGoodsData> parseOrderGoods(String orderGoodsJson)
	 {
		 final Gson gson = new Gson();      
		 return gson.fromJson("{\"order_goods\":" + orderGoodsJson + "}",OrderEntity.OrderGoodsResponse.class).getOrder_goods();
	 }
	 
	
	 /**
	  * The Long is unboxed in the comparison, so it must not be null. Zero or negative gives the
	  * expired text. Otherwise minutes and seconds are zero-padded and hours are added only when
	  * nonzero, then the suffix is appended. For example, 3,723,000 ms gives 1 h, 2 min, 3 s, so
	  * "1:02:03"; 125,000 ms gives "02:05". Hours never roll over into days, so 90,000,000 ms
	  * gives "25:00:00".
	  */
	 public static String formatCountdown(Long remainingMillis)
	 {
		 String target = "已过期";
		 if(remainingMillis>0) { 
			 long interHours = remainingMillis/1000/60/60;
			 long interMinutes = remainingMillis/1000/60%60;
			 long interSeconds = remainingMillis/1000%60;
			 String text0 = (interMinutes < 10 ? "0" + interMinutes : interMinutes) + ":" + (interSeconds < 10 ? "0" + interSeconds : interSeconds);
			 if (interHours > 0) {
				 target = interHours +":" + text0 + "后失效";
			 }
			 else {
				 target = text0 + "后失效";
			 }
		 }
		 return target ;
	 }
	 
	/**
	 * All four underlines are hidden first so only the chosen tab's line shows. If the chosen
	 * fragment is already added, the method returns before committing, so re-tapping the current
	 * tab keeps the fragment as it is.
	 */
	public void showTab(int index){
		if(fragmentManager==null)
			fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		waitToPayBottomLine.setVisibility(View.INVISIBLE);
		waitToDeliveryBottomLine.setVisibility(View.INVISIBLE);
		waitToReceiveBottomLine.setVisibility(View.INVISIBLE);
		receivedGoodsBottomLine.setVisibility(View.INVISIBLE);
		switch (index) {
			case 1:
				waitToPayBottomLine.setVisibility(View.VISIBLE);
				if(waitToPayFragment==null) {
					waitToPayFragment = new MyOrderListFragment();
				}else if(waitToPayFragment.isAdded()) {
					return;
				}
				transaction.replace(R.id.fragment_container, waitToPayFragment,"mWaitToPayFragment");
				break;
			case 2:
				waitToDeliveryBottomLine.setVisibility(View.VISIBLE);
				if(waitToDeliveryFragment==null) {
					waitToDeliveryFragment= new MyOrderFragment();
				}else if(waitToDeliveryFragment.isAdded()) {
					return;
				}
				transaction.replace(R.id.fragment_container, waitToDeliveryFragment,"mWaitToDeliveryFragment");
				break;
			case 3:
				waitToReceiveBottomLine.setVisibility(View.VISIBLE);
				if(waitToReceiveFragment==null) {
					waitToReceiveFragment = new ShippedOrderFragment();
				}else if(waitToReceiveFragment.isAdded()) {
					return;
				}
				transaction.replace(R.id.fragment_container, waitToReceiveFragment,"mWaitToReceiveFragment");
				break;
		
			case 4:
				receivedGoodsBottomLine.setVisibility(View.VISIBLE);
				if(receivedGoodsFragment==null) {
					receivedGoodsFragment = new ReceivedOrderFragment();
				}else if(receivedGoodsFragment.isAdded()) {
					return;
				}
				transaction.replace(R.id.fragment_container, receivedGoodsFragment,"mReceivedGoodsFragment");
				break;
			// An unknown index re-enters showTab with tab 1. That inner call commits its own
			// transaction; the outer transaction commits afterwards with nothing in it.
			default:
				orderType = 1;
				this.showTab(orderType);
				break;
			}
		// Allows the switch even after the activity has saved its state, at the cost that the
		// change may not be restored.
		transaction.commitAllowingStateLoss();
	}
}
