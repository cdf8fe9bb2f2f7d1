/*
 * Shows the current user's orders with status 1 in a pull-to-refresh list, one row per order, each
 * with a nested list of its goods. onResume and pull or tap refresh call refresh, which resets
 * paging to page 1. Scrolling to the last item calls loadMore, which advances the page. Both send
 * a buyer-order-list request whose result goes to WaitToPayListResponseListener and whose error
 * goes to PageLoadErrorListener. The package-level listener classes hold this fragment and read or
 * change its shared fields: orders, page, pageMode, hasMore, listView and loadingDialog. Rows
 * offer pay and cancel buttons; cancelling and stock validation are sent as separate requests.
 */
package com.melrono.taojinzi.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.BaseFragment;
import com.melrono.taojinzi.MyOrderActivity;
import com.melrono.taojinzi.R;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.ValidateOrderStockRequest;
import com.melrono.taojinzi.api.request.CancelOrderRequest;
import com.melrono.taojinzi.api.request.QueryBuyerOrderListRequest;
import com.melrono.taojinzi.entity.OrderEntity.OrderData;
import com.melrono.taojinzi.entity.OrderEntity.OrderGoodsData;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.ListViewForScrollView;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/************************
 * 
 * @Description 订单列表
 */
public class MyOrderListFragment extends BaseFragment {
	/**
	 * Item positions it reports are one ahead of the orders list, which is why
	 * OrderItemClickListener reads position - 1.
	 */
	PullToRefreshListView listView;
	TextView noneTip;
	private OrderAdapter orderAdapter;
	private FinalBitmap imageLoader;
	private ImageView loadingIcon;
	private LinearLayout loadingPage;
	/**
	 * Drives the full-page loading, retry and content states; it needs the views found by
	 * initViews.
	 */
	LoadingIndicator pageStateManager;
	private LinearLayout refreshLayout;
	private LinearLayout loadingLayout;
	/**
	 * Created in initListeners; validateStockAndPay shows it and DialogErrorListener dismisses it
	 * on failure.
	 */
	LoadingDialog loadingDialog;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD_MORE = 2;
	/**
	 * Set by refresh or loadMore just before each request, so whoever handles the response can
	 * tell a first-page reload from an added page.
	 */
	int pageMode = MODE_REFRESH;
	/**
	 * The same list instance is handed to OrderAdapter and indexed by OrderItemClickListener, so
	 * rows and click positions both refer to it.
	 */
	List<OrderData> orders = new ArrayList<OrderData>();

	/**
	 * One-based page sent as the "page" parameter; for example, refresh sets 1, and two later
	 * loadMore calls request pages 2 and 3.
	 */
	int page = 1;
	/**
	 * Reset to true by refresh; this class never reads it.
	 */
	boolean hasMore = true;

	@SuppressWarnings("rawtypes")
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View root = inflater.inflate(R.layout.fragment_my_order, container, false);
		initViews(root);

		// Must follow initViews, because its four views are null until found there.
		pageStateManager = new LoadingIndicator(loadingPage, loadingIcon,loadingLayout, refreshLayout, getActivity());
		initListeners();

		// Only shows the loading page; the first request is sent from onResume through refresh.
		pageStateManager.startLoading();
		
		return root;
	}

	private void initViews( View root ) {
		listView = (PullToRefreshListView) root.findViewById(R.id.listview);
		noneTip = (TextView) root.findViewById(R.id.none_tip);
		loadingIcon = (ImageView) root.findViewById(R.id.loading_icon);
		loadingPage = (LinearLayout) root.findViewById(R.id.loading_page);
		refreshLayout = (LinearLayout) root.findViewById(R.id.refresh);
		loadingLayout = (LinearLayout) root.findViewById(R.id.loading);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initListeners() {
		// Created before any row can be bound, so validateStockAndPay always finds a dialog to
		// show.
		loadingDialog = new LoadingDialog(getActivity());
		refreshLayout.setOnClickListener(new RefreshClickListener(this));

		imageLoader = FinalBitmap.create(getActivity());
		// Caps the shared image loader at two decoding threads; GoodsAdapter uses it for every
		// goods picture.
		imageLoader.configBitmapLoadThreadSize(2);

		// The adapter wraps the orders list itself rather than a copy made here.
		orderAdapter = new OrderAdapter(orders);
		listView.setAdapter(orderAdapter);

		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnLastItemVisibleListener(new WaitToPayLoadMoreListener(this));
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	/**
	 * Resets all paging state before requesting, so a reload always starts again from the first
	 * page.
	 */
	final void refresh() {
		pageMode = MODE_REFRESH;
		page = 1;
		hasMore = true;
		requestOrderList();
	}

	/**
	 * Increments page before the request, with no upper bound checked here.
	 */
	final void loadMore() {
		pageMode = MODE_LOAD_MORE;
		page += 1;
		requestOrderList();
	}

	/**
	 * Creates an adapter if none exists yet; setOrderList then calls notifyDataSetChanged, so the
	 * list redraws from orders.
	 */
	final void updateOrderList() {
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(orders);
		}
		orderAdapter.setOrderList(orders);
	}

	/**
	 * @功能 请求订单列表
	 */
	private void requestOrderList() {
		QueryBuyerOrderListRequest request = new QueryBuyerOrderListRequest(new WaitToPayListResponseListener(this), new PageLoadErrorListener(this));

		RequestParam requestParam = request.getRequestParam();
		Map<String, String> param = new HashMap<String, String>();
		// If "user_id" is missing from the "UserInfo" preferences, the request is sent with "0".
		SharedPreferences sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		param.put("user_id", String.valueOf(sp.getLong("user_id", 0)));
		/*------------------------------------------------*
		 * 1-等待付款
		 *------------------------------------------------*/
		param.put("page", String.valueOf(page));
		param.put("status", String.valueOf(1));

		requestParam.setParameter(param);
		// The API name is set on the request parameters together with the argument map.
		requestParam.setSns(AppConstants.API_QUERY_BUYER_ORDER_LIST);
		addRequest(request, true);
	}

	/**
	 * @功能 根据Id发送订单请求
	 */
	void cancelOrder(String orderId) {
		// Only the order id is sent; CancelOrderResponseListener and CancelOrderErrorListener
		// receive the outcome.
		CancelOrderRequest request = new CancelOrderRequest(new CancelOrderResponseListener(this), new CancelOrderErrorListener(this));

		RequestParam requestParam = request.getRequestParam();
		Map<String, String> param = new HashMap<String, String>();
		SharedPreferences sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		param.put("order_id", orderId);

		requestParam.setParameter(param);
		requestParam.setSns(AppConstants.API_CANCEL_ORDER);
		addRequest(request, true);
	}

	/**
	 * @功能 根据Id请求订单, 期间显示加载框
	 */
	@SuppressWarnings("unused")
	private void validateStockAndPay(
			final Context context, final String orderType, 
			final String orderSn, final String orderId, final String orderAmount) {
		// Shows the blocking dialog, then asks the server to check stock for the order. The
		// success listener receives the order type, serial number, id and amount, so it can
		// continue to payment.
		ValidateOrderStockRequest request = 
				new ValidateOrderStockRequest(
						new PayOrderResponseListener(this, context, orderType, orderSn, orderId, orderAmount), 
						new DialogErrorListener(this));
		// Shown before the request is queued, so the user cannot act on the list while validation
		// runs.
		loadingDialog.show();

		RequestParam requestParam = request.getRequestParam();
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_id", orderId);

		requestParam.setParameter(param);
		addRequest(request, true);
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the list reloads from page 1 each time the fragment
		// resumes, including the first time it is shown.
		refresh();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*************************
	 * 子订单列表
	 */
	class GoodsAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this with the caller's list, so the adapter shares that list; a
		 * null list is allowed and gives no rows.
		 */
		List<OrderGoodsData> goods = new ArrayList<OrderGoodsData>();

		public GoodsAdapter(List<OrderGoodsData> list) {
			goods = new ArrayList<OrderGoodsData>();
			goods = list;
		}

		public void setGoods( List<OrderGoodsData> goods ) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods == null ? 0 : goods.size();
		}

		@Override
		public Object getItem( int position ) {
			return goods.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) {

			GoodsViewHolder holder;
			// Each child row view is inflated once; recycled views reuse the holder stored in
			// their tag.
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = LayoutInflater.from(MyOrderListFragment.this.getActivity()).inflate(R.layout.listview_item_my_order_child, null);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
				holder.goodsStandard = (TextView) convertView.findViewById(R.id.goods_standard);
				holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_unit_price);
				holder.goodsNumber = (TextView) convertView.findViewById(R.id.goods_unit_number);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			// FinalBitmap loads the picture asynchronously into the image view from the goods
			// image value.
			imageLoader.display(
				holder.goodsImage , 
				goods.get(position).getGoods_img());
			holder.goodsName.setText(goods.get(position).getGoods_name());
			holder.goodsStandard.setText(goods.get(position).getSku_value());
			// For example, price 12.5 and quantity 2 are shown as "￥12.5" and "×2".
			holder.goodsPrice.setText("￥" + goods.get(position).getPrice());
			holder.goodsNumber.setText("×" + goods.get(position).getGoods_number());

			return convertView;
		}

		/******************** 视图架构类 ********************/
		class GoodsViewHolder {
			ImageView goodsImage;
			TextView goodsName;
			TextView goodsStandard;
			TextView goodsPrice;
			TextView goodsNumber;
		}
	}

	/*************************
	 * 父订单列表
	 */
	class OrderAdapter extends BaseAdapter {

		/**
		 * Goods adapters cached by row position; when a position is bound again, its adapter is
		 * reused and given the freshly parsed goods.
		 */
		SparseArray<GoodsAdapter> goodsAdapters = new SparseArray<MyOrderListFragment.GoodsAdapter>();
		List<OrderData> orderList = new ArrayList<OrderData>();
		final MyOrderListFragment owner = MyOrderListFragment.this;

		public OrderAdapter(List<OrderData> list) {
			// Keeps the caller's list instance; setOrderList can later swap it.
			orderList = list;
		}

		public void setOrderList( List<OrderData> orderList ) {
			this.orderList = orderList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return orderList == null ? 0 : orderList.size();
		}

		@Override
		public Object getItem( int position ) {
			return orderList.get(position);
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) {

			OrderViewHolder holder;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = LayoutInflater.from(MyOrderListFragment.this.getActivity()).inflate(R.layout.listview_item_my_order, null);

				holder.timerTaskIcon = (ImageView) convertView.findViewById(R.id.timer_task_icon);
				holder.timerTaskText = (TextView) convertView.findViewById(R.id.timer_task_text);
				holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
				holder.totalGoodsNumber = (TextView) convertView.findViewById(R.id.total_goods_number);
				holder.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
				holder.goodsListView = (ListViewForScrollView) convertView.findViewById(R.id.listview_child);

				holder.tradeStatusLayout = (LinearLayout) convertView.findViewById(R.id.trade_status_layout);
				holder.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status);

				holder.payOrderLayout = (LinearLayout) convertView.findViewById(R.id.pay_order_layout);
				holder.payOrderButton = (Button) convertView.findViewById(R.id.pay_order);
				holder.cancelOrderButton = (Button) convertView.findViewById(R.id.cancel_order);

				holder.confirmReceivedLayout = (LinearLayout) convertView.findViewById(R.id.confirm_received_layout);
				holder.checkLogisticsButton = (Button) convertView.findViewById(R.id.check_logistics);
				holder.confirmReceivedButton = (Button) convertView.findViewById(R.id.confirm_received);

				holder.remindDeliveryLayout = (LinearLayout) convertView.findViewById(R.id.remind_delivery_layout);
				holder.remindDeliveryButton = (Button) convertView.findViewById(R.id.remind_delivery);

				holder.orderSn = (TextView) convertView.findViewById(R.id.order_sn);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}

			// Every row is drawn in the awaiting-payment state: only the pay and cancel layout is
			// shown, and the status is shown in the main color. All views are reset, so a recycled
			// row carries over nothing.
			holder.timerTaskIcon.setVisibility(View.GONE);
			holder.timerTaskText.setVisibility(View.GONE);
			holder.tradeStatusLayout.setVisibility(View.GONE);
			holder.confirmReceivedLayout.setVisibility(View.GONE);
			holder.remindDeliveryLayout.setVisibility(View.GONE);
			holder.payOrderLayout.setVisibility(View.VISIBLE);
			holder.orderStatus.setText("待付款");
			holder.orderStatus.setTextColor(getResources().getColor(R.color.sys_main));

			// The goods are parsed again from the order on every bind; the count, the subject and
			// the child adapter all use this list.
			List<OrderGoodsData> tempList = MyOrderActivity.parseOrderGoods(orderList.get(position).getOrder_goods());

			holder.totalGoodsNumber.setText("共" + CommonUtils.toStr(tempList.size()) + "件商品");
			holder.totalPrice.setText("￥" + orderList.get(position).getOrder_amount());
			holder.orderSn.setText("订单号：" + orderList.get(position).getOrder_sn());

			// Payment subject: three goods with the first named "Tea" give "Tea等共3件商品", one good
			// gives its name, and none gives "订单内无商品".
			final String subject = tempList.size() > 1 ? CommonUtils.toStr(tempList.get(0).getGoods_name()) + 
					"等共" + tempList.size() + "件商品" 
					: (tempList.size() == 1 ? CommonUtils.toStr(tempList.get(0).getGoods_name()) : "订单内无商品");

			GoodsAdapter goodsAdapter;
			if (goodsAdapters.get(position) == null) {
				goodsAdapter = new GoodsAdapter(tempList);
				goodsAdapters.put(position, goodsAdapter);
			} else {
				goodsAdapter = goodsAdapters.get(position);
				goodsAdapter.setGoods(tempList);
			}
			holder.goodsListView.setAdapter(goodsAdapter);
			// The nested goods list is disabled and not clickable, so its rows do not take touches
			// themselves.
			holder.goodsListView.setEnabled(false);
			holder.goodsListView.setClickable(false);

			// New listeners are set on each bind, so a recycled row's buttons act on the position
			// just bound and not an old one.
			holder.payOrderButton.setOnClickListener(new PayOrderClickListener(this, position, subject));

			holder.cancelOrderButton.setOnClickListener(new CancelOrderClickListener(this, position));

			return convertView;
		}

		/******************** 视图架构类 ********************/
		class OrderViewHolder {
			ImageView timerTaskIcon;
			TextView timerTaskText;
			TextView orderStatus;
			ListViewForScrollView goodsListView;
			TextView totalGoodsNumber;
			TextView orderSn;
			TextView totalPrice;

			LinearLayout tradeStatusLayout;
			TextView tradeStatus;

			LinearLayout payOrderLayout;
			Button payOrderButton;
			Button cancelOrderButton;

			LinearLayout confirmReceivedLayout;
			Button checkLogisticsButton;
			Button confirmReceivedButton;

			LinearLayout remindDeliveryLayout;
			Button remindDeliveryButton;
		}
	}
}
