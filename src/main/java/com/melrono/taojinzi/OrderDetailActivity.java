/*
 * Shows one order's details and lets the buyer act on it according to its status; when opened with
 * status 5 it becomes a page that shows only shipment tracking. onCreate inflates the layout, then
 * initData reads the order id, serial number, express number and status from the launching intent,
 * configures the visible sections through showStatus and attaches the goods adapter; finally
 * loadOrderDetail queues the detail query, whose listeners receive this activity. Button clicks
 * route through onClick to payment, delivery reminders, receipt confirmation or cancellation; the
 * last two first ask through a yes/no dialog. Two inner adapters fill the goods list and the
 * tracking list, recycling row views through holders.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.ConfirmReceiptRequest;
import com.melrono.taojinzi.api.request.BuyerRemindRequest;
import com.melrono.taojinzi.api.request.CancelOrderRequest;
import com.melrono.taojinzi.api.request.QueryOrderDetailRequest;
import com.melrono.taojinzi.entity.OrderDetailEntity;
import com.melrono.taojinzi.entity.OrderEntity;
import com.melrono.taojinzi.entity.OrderEntity.OrderGoodsData;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.ListViewForScrollView;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;
import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Status codes as read from the intent; showStatus also checks the literals 4 (completed) and
	 * 5 (tracking-only page).
	 */
	private static final int STATUS_WAIT_TO_PAY = 1;
	private static final int STATUS_WAIT_TO_DELIVER = 2;
	private static final int STATUS_WAIT_TO_RECEIVE = 3;
	
	//订单状态对应文字
	private static final String[] orderStatusNames = { "待付款", "待发货", "待收货", "交易完成" };
	//订单状态对应图标
	private static final int[] orderStatusIcons = { R.drawable.wait_to_pay,
			R.drawable.wait_to_delivery, R.drawable.wait_to_receive,
			R.drawable.received_goods };
	
	/**
	 * Views of the shared loading page, handed to the LoadingIndicator built in initData.
	 */
	@ViewInject(click="", id = R.id.loading_page)private LinearLayout loadingPage;
	@ViewInject(click="", id = R.id.loading_icon)private ImageView loadingIcon;
	@ViewInject(click="", id = R.id.loading)private LinearLayout loadingLayout;
	@ViewInject(click="", id = R.id.refresh)private LinearLayout refreshLayout;
	
	@ViewInject(click="", id = R.id.title_text) private TextView titleText;//标题
	
	@ViewInject(click="", id = R.id.order_status_icon) private ImageView orderStatusIcon;//订单状态图标
	@ViewInject(click="", id = R.id.order_status_text) TextView orderStatusText;	//订单状态文字
	@ViewInject(click="", id = R.id.goods_info_text) private TextView goodsInfoText;
	@ViewInject(click="", id = R.id.tjz_order_number) TextView tjzOrderNumberView;
	@ViewInject(click="", id = R.id.zfb_order_number) TextView zfbOrderNumberView;
	@ViewInject(click="", id = R.id.trade_date) TextView tradeDateView;
	
	@ViewInject(click="", id = R.id.total_goods_layout)private LinearLayout totalGoodsLayout;//商品布局
	@ViewInject(click="", id = R.id.logistics_layout) private LinearLayout logisticsLayout;//物流布局
	
	@ViewInject(click="", id = R.id.order_status)TextView orderStatusView;	//订单状态
	@ViewInject(click="", id = R.id.order_amount) TextView orderAmountView;
	@ViewInject(click="", id = R.id.goods_listview) private ListViewForScrollView goodsListView;	//商品
	@ViewInject(click="", id = R.id.total_goods_number) TextView totalGoodsNumberView;
	@ViewInject(click="", id = R.id.total_price) TextView totalPriceView;		//总金额
	@ViewInject(click="", id = R.id.logistics_listview) ListViewForScrollView logisticsListView;	//物流信息
	
	@ViewInject(click="", id = R.id.pay_order_layout) LinearLayout payOrderLayout;
	@ViewInject(click="", id = R.id.pay_order) private Button payOrderButton;	//立即付款
	@ViewInject(click="", id = R.id.cancel_order) private Button cancelOrderButton;	//取消订单
	@ViewInject(click="", id = R.id.confirm_received_layout) private LinearLayout confirmReceivedLayout;
	@ViewInject(click="", id = R.id.check_logistics) private Button checkLogisticsButton;//查看物流
	@ViewInject(click="", id = R.id.confirm_received) private Button confirmReceivedButton;//确认收货
	@ViewInject(click="", id = R.id.remind_delivery_layout)private LinearLayout remindDeliveryLayout;
	@ViewInject(click="", id = R.id.remind_delivery) private Button remindDeliveryButton;//提醒发货
	
	@ViewInject(click="", id = R.id.tips_logistics)TextView tipsLogisticsView;	//物流信息提示
	@ViewInject(click="", id = R.id.receiver_address) TextView receiverAddressView;	//收货地址信息
	@ViewInject(click="", id = R.id.consignee_name) TextView consigneeNameView;
	@ViewInject(click="", id = R.id.consignee_mobile) TextView consigneeMobileView;

	private static final String TAG = "OrderDetailActivity";
	
	/**
	 * These defaults remain when the intent has no extras: showStatus is never called, and
	 * onCreate still queues the detail query with an empty order_id.
	 */
	int status = 0;
	String orderId = "";
	String expressNo;
	private String orderSn = "";
	String orderName;
	String orderAmount;
	
	/**
	 * The goods adapter is built around this same list object, and refreshGoodsList passes it
	 * again on later calls so the list redraws.
	 */
	List<OrderGoodsData> goodsList = new ArrayList<OrderEntity.OrderGoodsData>();
	private GoodsAdapter goodsAdapter = null;
	LogisticsAdapter logisticsAdapter = null;
	/**
	 * The pay button starts payment only while this is non-null.
	 */
	OrderDetailEntity.OrderDetailData orderDetail;
	
	LoadingDialog loadingDialog;
	LoadingIndicator statePageHelper;
	private FinalBitmap bitmapLoader;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new OrderDetailHandler(this);
	
	/**
	 * A new dialog replaces this one on each confirm or cancel click.
	 */
	PurpleChoiceDialog choiceDialog = null;
	
	/**
	 * Runs inside onCreate after setContentView, because the loading helper and showStatus both
	 * use the layout's views.
	 */
	private void initData() {
		statePageHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		
		// init picture loader
		bitmapLoader = FinalBitmap.create(this);
		// Thumbnails for the goods rows are decoded on two loader threads.
		bitmapLoader.configBitmapLoadThreadSize(2);
		//取得跳转时传入的数据
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			//1：待付款  2：待发货   3：待收货   4：交易完成
			//5: 取物流信息专用页
			orderId = bundle.getString("order_id");					
			orderSn = bundle.getString("order_sn");
			expressNo = bundle.getString("express_no");	//物流单号
			// getInt returns 0 when the key is absent; showStatus then takes the order-detail
			// branch with every action bar hidden and no status label.
			status = bundle.getInt("status");
			showStatus(status);
			refreshGoodsList();
		}
	}
	
	/**
	 * Creates the adapter only once and attaches it on the first call; later calls hand the
	 * current goodsList to setData, which calls notifyDataSetChanged so the rows redraw without a
	 * new adapter.
	 */
	final void refreshGoodsList() {
		/* 设置订单商品列表内容 */
		if (null == goodsAdapter) {
			goodsAdapter = new GoodsAdapter(this, goodsList);
		}
		if (null == goodsListView.getAdapter()) {
			goodsListView.setAdapter(goodsAdapter);
		} else {
			goodsAdapter.setData(goodsList);
		}
		
	}
	
	/**
	 * Status 5 shows only the tracking section and starts loading it; any other value shows the
	 * order sections, plus the one action bar that fits statuses 1 to 4.
	 */
	private void showStatus(int status) {
		if (status == 5) {	//查看物流 单独页
			orderStatusText.setText("");
			titleText.setText("查看物流");
			goodsInfoText.setVisibility(View.VISIBLE);
			orderStatusView.setVisibility(View.GONE);
			totalGoodsLayout.setVisibility(View.GONE);
			logisticsLayout.setVisibility(View.VISIBLE);
			payOrderLayout.setVisibility(View.GONE);
			confirmReceivedLayout.setVisibility(View.GONE);
			remindDeliveryLayout.setVisibility(View.GONE);
			// The tracking page fetches logistics straight away with the express number from the
			// intent; onCreate still queues the order detail query as well.
			loadLogistics(expressNo);
		} else {
			titleText.setText("订单详情");
			goodsInfoText.setVisibility(View.GONE);
			orderStatusView.setVisibility(View.VISIBLE);
			totalGoodsLayout.setVisibility(View.VISIBLE);
			logisticsLayout.setVisibility(View.GONE);
			// Every action bar is hidden and the confirm button re-shown first, so recycled state
			// never leaks and only the branch below decides what appears; for example, status 3
			// shows the receive bar with its confirm button, and status 4 shows the same bar with
			// confirm hidden.
			payOrderLayout.setVisibility(View.GONE);
			remindDeliveryLayout.setVisibility(View.GONE);
			confirmReceivedLayout.setVisibility(View.GONE);
			confirmReceivedButton.setVisibility(View.VISIBLE);
			if (status == STATUS_WAIT_TO_PAY) {
				orderStatusText.setText(orderStatusNames[0]);
				orderStatusView.setText(orderStatusNames[0]);
				payOrderLayout.setVisibility(View.VISIBLE);
			} else if (status == STATUS_WAIT_TO_DELIVER) {
				orderStatusText.setText("已付款");
				orderStatusView.setText("已付款");
				remindDeliveryLayout.setVisibility(View.VISIBLE);
			} else if (status == STATUS_WAIT_TO_RECEIVE) {
				orderStatusText.setText("待收货");
				orderStatusView.setText("待收货");
				confirmReceivedLayout.setVisibility(View.VISIBLE);
			} else if(status == 4){
				orderStatusText.setText("已收货");
				orderStatusView.setText("已收货");
				confirmReceivedLayout.setVisibility(View.VISIBLE);
				confirmReceivedButton.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Created before initData and the first query, so it exists before any request is queued.
		loadingDialog = new LoadingDialog(this);
		
		initData();
		
		// The loading indicator starts before the detail query is queued.
		statePageHelper.startLoading();
		loadOrderDetail();
	}
	
	/**
	 * Re-sends the detail query for the current orderId; the title bar's refresh icon reaches it
	 * through click.
	 */
	public void refresh() {
		loadOrderDetail();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_order:	//立即付款
			// orderName and orderAmount are passed as they currently stand.
			if (null != orderDetail) {
				CommonUtil.startPayOrderActivity(this, orderId, orderSn, 
						orderName, orderAmount);
			}
			break;
		case R.id.remind_delivery: //提醒发货
			remindDelivery(orderId);
			
			break;
		case R.id.check_logistics:	//查看物流
			// Opens another instance of this activity in tracking-only mode (status 5), carrying
			// the express number that its loadLogistics call needs.
			Intent logisticsIntent= new Intent(this, OrderDetailActivity.class);
			Bundle logisticsBundle = new Bundle();
			logisticsBundle.putInt("status", 5);
			logisticsBundle.putString("order_id", orderId);
			logisticsBundle.putString("order_sn", orderSn);
			logisticsBundle.putString("express_no", expressNo);
			logisticsIntent.putExtras(logisticsBundle);
			startActivity(logisticsIntent);
			break;
		case R.id.confirm_received:	//确认收货
			// No request is sent here; the positive listener receives this activity and acts only
			// when "yes" is chosen.
			choiceDialog = new PurpleChoiceDialog(this);
	    	choiceDialog.setTitle("确认要收货吗？");
	    	choiceDialog.setPositive("是", new OrderDetailConfirmDialogListener(this));
	    	choiceDialog.show();
	    	break;
		case R.id.cancel_order:	//取消定单
			choiceDialog = new PurpleChoiceDialog(this);
	    	choiceDialog.setTitle("确定取消订单吗？");
	    	choiceDialog.setPositive("是", new OrderDetailCancelDialogListener(this));
	    	choiceDialog.show();
			break;
		default:
			break;
		} 
	}
	
	/**
	 * order_id is the only parameter, and the endpoint is named through setSns; success and
	 * failure come back to listeners holding this activity.
	 */
	private void loadOrderDetail() {
		QueryOrderDetailRequest orderDetailRequest = new QueryOrderDetailRequest(
				new OrderDetailResponseListener(this), 
				new OrderDetailLoadErrorListener(this));
		RequestParam param = orderDetailRequest.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("order_id", orderId);
		param.setParameter(parameter);
		param.setSns(AppConstants.API_QUERY_ORDER_DETAIL);
		addRequest(orderDetailRequest, true);
	}
	
	/**
	 * Instead of the activity's request queue, this uses a separate FinalHttp GET to the logistics
	 * URL, with express_no as the query parameter and LogisticsCallBack holding this activity.
	 */
	private void loadLogistics(String expressNo) {
		AjaxParams params = new AjaxParams();
		params.put("express_no", expressNo);
		FinalHttp fh = new FinalHttp();
		fh.get(AppConstants.LOGISTICS_URL, params, new LogisticsCallBack(this));
	}
	/**
	 * Sends the given order id to the cancel endpoint; results reach the cancel response or error
	 * listener, each built with this activity.
	 */
	final void cancelOrder(String order_id) {
		CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(
				new CancelOrderResponseListener(this), 
				new CancelOrderErrorListener(this));
		RequestParam param = cancelOrderRequest.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		getSharedPreferences("UserInfo", MODE_PRIVATE);
		parameter.put("order_id", order_id);
		param.setParameter(parameter);
		param.setSns(AppConstants.API_CANCEL_ORDER);
		addRequest(cancelOrderRequest, true);
	}
	
	//订单确认收货
	public void confirmReceipt(String order_id) {
		// Sends the order id to the receipt-confirmation endpoint; failures go to the shared
		// OrderDetailErrorListener.
		ConfirmReceiptRequest confirmReceiptRequest = new ConfirmReceiptRequest(
				new ConfirmReceiptResponseListener(this), 
				new OrderDetailErrorListener(this));
		RequestParam param = confirmReceiptRequest.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		getSharedPreferences("UserInfo", MODE_PRIVATE);
		parameter.put("order_id", order_id);
		param.setParameter(parameter);
		param.setSns(AppConstants.API_CONFIRM_RECEIPT_ACTION);
		addRequest(confirmReceiptRequest, true);
	}
	
	//提醒发货
	private void remindDelivery(final String orderId) {
		BuyerRemindRequest remindDeliveryRequest = new BuyerRemindRequest(
				new OrderDetailRemindResponseListener(this), 
				new OrderDetailRemindErrorListener(this));
		RequestParam param = remindDeliveryRequest.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		// user_id comes from the UserInfo preferences and defaults to 0, so when no id is stored
		// the request carries the string "0".
		SharedPreferences userSettings = getSharedPreferences("UserInfo", MODE_PRIVATE);
		final Long userId = userSettings.getLong("user_id", 0);
		parameter.put("user_id", String.valueOf(userId));
		parameter.put("order_id", orderId);
		param.setParameter(parameter);
		param.setSns(AppConstants.API_BUYER_REMIND);
		addRequest(remindDeliveryRequest, true); 
	}
	//点击标题事件
	public void click(View view) {
		// Title-bar handler: the back control closes the page, and the refresh icon queues the
		// detail query again.
		if (view.getId() == R.id.pre) {
			this.finish();
		} else if (view.getId() == R.id.refresh_icon) {
			refresh();
		}
	}

	/**
	 * 订单内物流数据适配器
	 * 
	 */
	class LogisticsAdapter extends BaseAdapter {

		Context context;
		/**
		 * Each row is a map read by the keys "context" (the text) and "time"; a null list gives
		 * getCount zero, while getItem and getView index the list directly.
		 */
		List<Map<String, String>> rows = new ArrayList<Map<String,String>>();
		
		public LogisticsAdapter(Context context, List<Map<String,String>> dataList) {
			this.context = context;
			rows = dataList;
		}

		/**
		 * Swaps in the new list by reference, then notifies so the list view redraws.
		 */
		public void setData(List<Map<String, String>> dataList) {
			rows = dataList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return rows == null ? 0 : rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogisticsViewHolder holder = null;
			// Only new rows inflate their views and store a holder in the tag; recycled rows take
			// the holder back from the tag.
			if (convertView == null) {
				holder = new LogisticsViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_logistics, null);
				holder.divider = convertView.findViewById(R.id.line);
				holder.pointView = (ImageView) convertView.findViewById(R.id.point);
				holder.infoText = (TextView) convertView.findViewById(R.id.info);
				holder.dateText = (TextView) convertView.findViewById(R.id.date);
				
				convertView.setTag(holder);
			} else {
				holder = (LogisticsViewHolder) convertView.getTag();
			}
			//根据不同的位置来显示不同的样式
			Map<String, String> item = rows.get(position);
			// Builds parameters 2 dp wide and full height with a 5 dp left margin; only the first
			// row adds the BELOW rule.
			RelativeLayout.LayoutParams layout = 
					new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 2), RelativeLayout.LayoutParams.MATCH_PARENT);
			// The first row gets a pink point and the main colour, and every other row gets a grey
			// point and the tertiary text colour. Both branches set the point and both texts, so a
			// recycled row never keeps the other style.
			if (position == 0) {
		        layout.addRule(RelativeLayout.BELOW, holder.pointView.getId());//在其他控件下面
		        layout.addRule(RelativeLayout.ALIGN_LEFT, holder.pointView.getId());
		        layout.leftMargin = CommonUtils.dpToPx(context, 5);
		        holder.pointView.setBackground(getResources().getDrawable(R.drawable.bg_pink_point));
		        holder.infoText.setTextColor(getResources().getColor(R.color.sys_main));
		        holder.dateText.setTextColor(getResources().getColor(R.color.sys_main));
			} else {
		        layout.addRule(RelativeLayout.ALIGN_LEFT, holder.pointView.getId());
		        layout.leftMargin = CommonUtils.dpToPx(context, 5);
		        holder.pointView.setBackground(getResources().getDrawable(R.drawable.bg_grey_point));
		        holder.infoText.setTextColor(getResources().getColor(R.color.color_third_title));
		        holder.dateText.setTextColor(getResources().getColor(R.color.color_third_title));
			}
			
			holder.infoText.setText(item.get("context"));
			holder.dateText.setText(item.get("time"));
			
			return convertView;
		}
		
		/**
		 * Stores a row's child views on its tag so that findViewById runs once per inflated row.
		 */
		class LogisticsViewHolder {
			View divider;
			ImageView pointView;
			TextView infoText; 
			TextView dateText;
		}
		
	}
	
	/**
	 * 订单内商品数据适配器
	 * 
	 */
	class GoodsAdapter extends BaseAdapter {
		Context context;
		/**
		 * After construction this holds whatever list the caller passed in, not the empty list
		 * created here.
		 */
		List<OrderGoodsData> goodsList = new ArrayList<OrderEntity.OrderGoodsData>();
		
		public GoodsAdapter(Context context, List<OrderGoodsData> dataList){
			this.context = context;
			goodsList = dataList;
		}

		/**
		 * Replaces the list reference and notifies, so getCount and getView read the new list on
		 * the next layout pass.
		 */
		public void setData(List<OrderGoodsData> dataList) {
			goodsList = dataList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return goodsList == null ? 0 : goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			if (convertView == null) {
				holder = new GoodsViewHolder();
				
				// Inflates the order-child row layout only when there is no recycled view to
				// reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_my_order_child, null);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
				holder.goodsNameText = (TextView) convertView.findViewById(R.id.goods_name);
				holder.goodsStandardText = (TextView) convertView.findViewById(R.id.goods_standard);
				holder.unitPriceText = (TextView) convertView.findViewById(R.id.goods_unit_price);
				holder.unitNumberText = (TextView) convertView.findViewById(R.id.goods_unit_number);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			
			// Uses the activity's bitmapLoader, which this inner class can reach; initData creates
			// it before refreshGoodsList builds the adapter.
			bitmapLoader.display(holder.goodsImage, goodsList.get(position).getGoods_img());
			holder.goodsNameText.setText(goodsList.get(position).getGoods_name());
			holder.goodsStandardText.setText(goodsList.get(position).getSku_value());
			// Price and quantity get fixed prefixes: a currency sign before the price, and a
			// multiplication sign before the number, so a quantity of 2 reads ×2.
			holder.unitPriceText.setText("\uffe5" + goodsList.get(position).getPrice());
			holder.unitNumberText.setText("\u00d7" + goodsList.get(position).getGoods_number());
			
			return convertView;
		}
		
		/**
		 * Keeps the five child views of a goods row so that recycled rows skip the lookups.
		 */
		class GoodsViewHolder {
			ImageView goodsImage;
			TextView goodsNameText;
			TextView goodsStandardText;
			TextView unitPriceText;
			TextView unitNumberText;
		}
		
	}

}
