/*
 * Shows the buyer's orders awaiting receipt (status 3) as a paged pull-to-refresh list, with
 * logistics and confirm-receipt buttons on each card. Pull-to-refresh, the retry view and onResume
 * all call resetAndLoad. ShippedLoadMoreListener calls loadNextPage only while hasMore is true.
 * Both set requestMode and page before requestOrders builds the query. confirmReceipt sends a
 * separate request with its own reply listeners. Each card nests a disabled goods list whose
 * adapter is cached per row position.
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
import com.melrono.taojinzi.api.request.QueryBuyerOrderListRequest;
import com.melrono.taojinzi.api.request.ConfirmReceiptRequest;
import com.melrono.taojinzi.entity.OrderEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ShippedOrderFragment extends BaseFragment {
	PullToRefreshListView listView;
	TextView emptyTip;
	private ShippedOrderAdapter orderAdapter;

	private FinalBitmap bitmapLoader;
	private LinearLayout loadingPage;
	private ImageView loadingIcon;
	private LinearLayout refreshView;
	private LinearLayout loadingView;
	/**
	 * Switches the loading page between loading and retry states. It needs the views from
	 * bindViews, so it is built after them.
	 */
	LoadingIndicator stateHelper;
	/**
	 * Records whether the pending request began as a full reload or as a next-page load. It is set
	 * before every request.
	 */
	int requestMode = REQUEST_REFRESH;

	public static final int REQUEST_REFRESH = 1;
	public static final int REQUEST_LOAD_MORE = 2;

	/**
	 * The same list object is given to the adapter in setupList; refreshAdapter later passes
	 * whatever list this field holds.
	 */
	List<OrderEntity.OrderData> orders = new ArrayList<OrderEntity.OrderData>();
	/**
	 * One-based page number sent with each query. resetAndLoad sets it back to 1, and loadNextPage
	 * raises it first.
	 */
	int page = 1;
	/**
	 * ShippedLoadMoreListener asks for another page only while this is true. resetAndLoad sets it
	 * back to true.
	 */
	boolean hasMore = true;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The order matters: views are bound first because LoadingIndicator and setupList use
		// them. The loading state shows at once, while the first request comes from onResume.
		View v = inflater.inflate(R.layout.fragment_my_order, container, false);
		bindViews(v);
		stateHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingView, refreshView,getActivity());
		setupList();
		stateHelper.startLoading();
		return v;
	}

	private void bindViews(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.listview);
		emptyTip = (TextView) v.findViewById(R.id.none_tip);
		loadingIcon = (ImageView) v.findViewById(R.id.loading_icon);
		loadingPage = (LinearLayout) v.findViewById(R.id.loading_page);
		refreshView = (LinearLayout) v.findViewById(R.id.refresh);
		loadingView = (LinearLayout) v.findViewById(R.id.loading);
	}

	/**
	 * Hooks the retry view to ShippedReloadClickListener, pull-to-refresh to
	 * ShippedRefreshListener and reaching the last row to ShippedLoadMoreListener. It also builds
	 * the image loader that both adapters use.
	 */
	private void setupList() {
		refreshView.setOnClickListener(new ShippedReloadClickListener(this));
		bitmapLoader = FinalBitmap.create(getActivity());// 用于加载网络图片
		// Two loader threads bound how many goods images download at once.
		bitmapLoader.configBitmapLoadThreadSize(2);

		orderAdapter = new ShippedOrderAdapter(orders);
		listView.setAdapter(orderAdapter);
		listView.setOnRefreshListener(new ShippedRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ShippedLoadMoreListener(this));
		listView.setOnItemClickListener(new OrderDetailItemClickListener(this));
	}

	/**
	 * 重新加载订单列表
	 */
	final void resetAndLoad() {
		// Every reload starts from page 1 with paging switched back on, whichever trigger asked
		// for it.
		requestMode = REQUEST_REFRESH;
		page = 1;
		hasMore = true;
		requestOrders();
	}

	/**
	 * 加载下一页订单列表
	 */
	final void loadNextPage() {
		// page goes up before the query is built, so after page 1 the request asks for page 2.
		requestMode = REQUEST_LOAD_MORE;
		page++;
		requestOrders();
	}

	final void refreshAdapter() {
		// Builds the adapter if none exists yet, then gives it the current orders list and
		// notifies the list view.
		if (orderAdapter == null) {
			orderAdapter = new ShippedOrderAdapter(orders);
		}
		orderAdapter.setOrders(orders);
	}

	private void requestOrders() {
		// The query asks for the current page and status 3. The user id comes from the UserInfo
		// preferences, and a missing id is sent as "0".
		QueryBuyerOrderListRequest request = new QueryBuyerOrderListRequest(new OrderListResponseListener(this),new OrderListErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		SharedPreferences sp = getActivity().getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		parameter.put("user_id", String.valueOf(sp.getLong("user_id", 0)));
		parameter.put("page", String.valueOf(page));
		parameter.put("status", String.valueOf(3));// 3：待收货
		param.setParameter(parameter);
		param.setSns(AppConstants.API_QUERY_BUYER_ORDER_LIST);
		addRequest(request, true);
	}

	/**
	 * Sends only the given order id to the confirm-receipt action. The reply goes to
	 * ConfirmReceiptResponseListener or ConfirmReceiptErrorListener, and each of them receives
	 * this fragment.
	 */
	public void confirmReceipt(String orderId) {
		ConfirmReceiptRequest request = new ConfirmReceiptRequest(new ConfirmReceiptResponseListener(this),new ConfirmReceiptErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		getActivity().getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		parameter.put("order_id", orderId);
		param.setParameter(parameter);
		param.setSns(AppConstants.API_CONFIRM_RECEIPT_ACTION);
		addRequest(request, true);
	}

	@Override
	public void onResume() {
		// The reload runs before super.onResume, so every resume, the first included, fetches page
		// 1 again.
		resetAndLoad();
		super.onResume();
	}

	/**
	 * Draws one card per order awaiting receipt, showing only the confirm-received layout among
	 * the action rows. It also binds the logistics and confirm buttons for each row.
	 */
	class ShippedOrderAdapter extends BaseAdapter {
		private SparseArray<ShippedGoodsAdapter> viewCache = new SparseArray<ShippedOrderFragment.ShippedGoodsAdapter>();
		List<OrderEntity.OrderData> orders = new ArrayList<OrderEntity.OrderData>();
		/**
		 * Lets code that holds this adapter, such as the row button listeners created below, reach
		 * the enclosing fragment.
		 */
		final ShippedOrderFragment fragment = ShippedOrderFragment.this;
		
		public ShippedOrderAdapter(List<OrderEntity.OrderData> orders) {
			this.orders = orders;
		}

		public void setOrders(List<OrderEntity.OrderData> orders) {
			this.orders = orders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return orders == null ? 0 : orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShippedOrderViewHolder h;
			// A new row inflates the shared order layout and stores its views in a holder tag; a
			// recycled row takes the holder back from the tag.
			if (convertView == null) {
				h = new ShippedOrderViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_my_order, null);
				h.timerTaskIcon = (ImageView) convertView.findViewById(R.id.timer_task_icon);
				h.timerTaskText = (TextView) convertView.findViewById(R.id.timer_task_text);
				h.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
				h.totalGoodsNumber = (TextView) convertView.findViewById(R.id.total_goods_number);
				h.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
				h.goodsListView = (ListViewForScrollView) convertView.findViewById(R.id.listview_child);
				h.tradeStatusLayout = (LinearLayout) convertView.findViewById(R.id.trade_status_layout);
				h.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status);
				h.payOrderLayout = (LinearLayout) convertView.findViewById(R.id.pay_order_layout);
				h.payOrderButton = (Button) convertView.findViewById(R.id.pay_order);
				h.cancelOrderButton = (Button) convertView.findViewById(R.id.cancel_order);
				h.confirmReceivedLayout = (LinearLayout) convertView.findViewById(R.id.confirm_received_layout);
				h.checkLogisticsButton = (Button) convertView.findViewById(R.id.check_logistics);
				h.confirmReceivedButton = (Button) convertView.findViewById(R.id.confirm_received);
				h.remindDeliveryLayout = (LinearLayout) convertView.findViewById(R.id.remind_delivery_layout);
				h.remindDeliveryButton = (Button) convertView.findViewById(R.id.remind_delivery);
				h.orderSn = (TextView) convertView.findViewById(R.id.order_sn);
				convertView.setTag(h);
			} else {
				h = (ShippedOrderViewHolder) convertView.getTag();
			}
			// Visibility is set on every bind because a recycled row keeps the state its last
			// position left.
			h.timerTaskIcon.setVisibility(View.GONE);
			h.timerTaskText.setVisibility(View.GONE);
			h.tradeStatusLayout.setVisibility(View.GONE);
			h.payOrderLayout.setVisibility(View.GONE);
			h.confirmReceivedLayout.setVisibility(View.VISIBLE);
			h.remindDeliveryLayout.setVisibility(View.GONE);
			h.orderStatus.setText("待收货");
			h.orderStatus.setTextColor(getResources().getColor(R.color.sys_main));
			// New listeners are set on each bind, so a recycled row's buttons act on its current
			// position rather than the one it was first built for. Each listener gets this adapter
			// and the position.
			h.checkLogisticsButton.setOnClickListener(new ShippedLogisticsClickListener(this, position));
			h.confirmReceivedButton.setOnClickListener(new ConfirmReceiptClickListener(this, position));

			// Goods are parsed from the order's goods field on every bind. Their count, passed
			// through CommonUtils.formatNumber, fills the item total.
			List<OrderEntity.OrderGoodsData> goods = MyOrderActivity.parseOrderGoods(orders.get(position).getOrder_goods());
			h.totalGoodsNumber.setText("共" + CommonUtils.formatNumber(goods.size()) + "件商品");
			h.totalPrice.setText("￥" + orders.get(position).getOrder_amount());
			h.orderSn.setText("订单号："+orders.get(position).getOrder_sn());
			ShippedGoodsAdapter adapter;

			// The cache is keyed by row position, not by order. A cached adapter receives the
			// freshly parsed goods, so a position that now holds another order still shows the
			// right items.
			if (viewCache.get(position) == null) {
				adapter = new ShippedGoodsAdapter(goods);
				viewCache.put(position, adapter);
			} else {
				adapter = viewCache.get(position);
				adapter.setGoods(goods);
			}
			h.goodsListView.setAdapter(adapter);
			// The nested goods list is disabled and not clickable, so it does not react to taps
			// itself.
			h.goodsListView.setEnabled(false);

			h.goodsListView.setClickable(false);
			return convertView;
		}

		/**
		 * Holds every view of the shared order row layout, including buttons this adapter only
		 * hides.
		 */
		class ShippedOrderViewHolder {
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

	/**
	 * Lists the goods of one order inside its card. setGoods swaps the list without notifying; the
	 * outer getView sets this adapter on the nested list right after, and that makes the list read
	 * it again.
	 */
	class ShippedGoodsAdapter extends BaseAdapter {
		List<OrderEntity.OrderGoodsData> goods = new ArrayList<OrderEntity.OrderGoodsData>();

		public ShippedGoodsAdapter(List<OrderEntity.OrderGoodsData> goods) {
			this.goods = goods;
		}

		public void setGoods(List<OrderEntity.OrderGoodsData> goods) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			// A null goods list shows no rows.
			return goods == null ? 0 : goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShippedGoodsViewHolder h;
			if (convertView == null) {
				h = new ShippedGoodsViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_my_order_child,null);
				h.image = (ImageView) convertView.findViewById(R.id.goods_img);
				h.name = (TextView) convertView.findViewById(R.id.goods_name);
				h.standard = (TextView) convertView.findViewById(R.id.goods_standard);
				h.unitPrice = (TextView) convertView.findViewById(R.id.goods_unit_price);
				h.number = (TextView) convertView.findViewById(R.id.goods_unit_number);
				convertView.setTag(h);
			} else {
				h = (ShippedGoodsViewHolder) convertView.getTag();
			}

			// The image goes through the shared FinalBitmap loader. The text fields take a ￥ or ×
			// prefix, so a quantity of 2 shows as ×2.
			bitmapLoader.display(h.image, goods.get(position).getGoods_img());
			h.name.setText(goods.get(position).getGoods_name());
			h.standard.setText(goods.get(position).getSku_value());
			h.unitPrice.setText("￥" + goods.get(position).getPrice());
			h.number.setText("×" + goods.get(position).getGoods_number());

			return convertView;
		}

		class ShippedGoodsViewHolder {
			ImageView image;
			TextView name;
			TextView standard;
			TextView unitPrice;
			TextView number;
		}
	}
}
