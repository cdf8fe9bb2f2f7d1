/*
 * Shows the buyer's orders of status 2 in a pull-to-refresh list, each row holding a nested list
 * of its goods and a remind-delivery button. onCreateView binds views and wires listeners, and
 * onResume then calls refresh, which resets paging and sends QueryBuyerOrderListRequest; reaching
 * the last row calls loadMore while hasMore holds. Paging state (pageType, page, hasMore) and the
 * orders list are package fields that the separate listener classes read and change, and
 * refreshAdapter pushes the current orders into OrderAdapter. remindDelivery sends a
 * BuyerRemindRequest for one order id.
 */
package com.melrono.taojinzi.order;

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
import com.melrono.taojinzi.api.request.BuyerRemindRequest;
import com.melrono.taojinzi.api.request.QueryBuyerOrderListRequest;
import com.melrono.taojinzi.entity.OrderEntity.OrderData;
import com.melrono.taojinzi.entity.OrderEntity.OrderGoodsData;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyOrderFragment extends BaseFragment {

    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    PullToRefreshListView listView;
    TextView emptyTip;
    private LinearLayout loadingPage, refreshLayout, loadingLayout;
    private OrderAdapter orderAdapter;
    private ImageView loadingIcon;
    LoadingIndicator loader;
    /**
     * Records which kind of request was sent last; refresh and loadMore set it before calling
     * requestOrders.
     */
    int pageType = TYPE_REFRESH;
    /**
     * Shared with the listener classes; OrderAdapter keeps this same list object, so changes made
     * to it appear once the adapter is notified.
     */
    List<OrderData> orders = new ArrayList<OrderData>();
    private List<OrderGoodsData> goods = new ArrayList<OrderGoodsData>();
    /**
     * One-based page number sent as the "page" parameter; loadMore raises it before the request is
     * built.
     */
    int page = 1;
    /**
     * Reset to true by refresh; MyOrderLoadMoreListener calls loadMore only while it is true.
     */
    boolean hasMore = true;
    /**
     * Loads goods thumbnails; built in initListeners with two bitmap loading threads.
     */
    private FinalBitmap imageLoader;

    // ==========================================================
    // Implementation of Fragment
    // ==========================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        bindViews(rootView);
        // The indicator takes views found by bindViews, so bindViews must run first.
        loader = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, getActivity());
        initListeners();
        // Shows the loading state at once; the first data request comes from onResume, which runs
        // after onCreateView.
        loader.startLoading();
        return rootView;
    }

    // ==========================================================
    // Private methods
    // ==========================================================

    private void bindViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        emptyTip = (TextView) rootView.findViewById(R.id.none_tip);
        loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
        loadingPage = (LinearLayout) rootView.findViewById(R.id.loading_page);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.refresh);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
    }

    /**
     * imageLoader is created here so it exists before any goods row is drawn by GoodsAdapter.
     */
    private void initListeners() {
        refreshLayout.setOnClickListener(new MyOrderRetryClickListener(this));
        imageLoader = FinalBitmap.create(getActivity());
        imageLoader.configBitmapLoadThreadSize(2);
        orderAdapter = new OrderAdapter(orders);
        listView.setAdapter(orderAdapter);
        listView.setOnRefreshListener(new MyOrderRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MyOrderLoadMoreListener(this));
        listView.setOnItemClickListener(new MyOrderItemClickListener(this));
    }

    /**
     * Starts over from the first page: page returns to 1 and hasMore to true, so load-more is
     * allowed again.
     */
    final void refresh() {
        pageType = TYPE_REFRESH;
        page = 1;
        hasMore = true;
        requestOrders();
    }

    /**
     * Raises page before the request is built, e.g. page 2 becomes 3; it does not check hasMore,
     * the caller does.
     */
    final void loadMore() {
        pageType = TYPE_LOAD_MORE;
        page++;
        requestOrders();
    }

    /**
     * 刷新Adapter
     */
    final void refreshAdapter() {
        // Builds the adapter if none exists yet, so the call below never hits null.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(orders);
        }
        // Hands over the fragment's current orders reference, which may be a new list after a
        // refresh, and notifies the list to redraw.
        orderAdapter.setOrders(orders);
    }

    /**
     * 查询订单列表
     */
    private void requestOrders() {
        // Both callbacks receive this fragment.
        QueryBuyerOrderListRequest request = new QueryBuyerOrderListRequest(
                new WaitToDeliverListResponseListener(this),
                new PagingErrorListener(this));
        RequestParam param = request.getRequestParam();
        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the private UserInfo preferences; if none is stored it is sent as
        // "0".
        params.put("user_id", String.valueOf(getActivity().getSharedPreferences("UserInfo", getActivity().MODE_PRIVATE).getLong("user_id", 0)));
        params.put("page", String.valueOf(page));
        // Status is always 2 here, matching the status 2 that MyOrderItemClickListener passes to
        // the detail screen.
        params.put("status", String.valueOf(2));
        param.setParameter(params);// 设置API参数
        param.setSns(AppConstants.API_QUERY_BUYER_ORDER_LIST);// 设置API的SNS
        addRequest(request, true);
    }

    /**
     * Sends the buyer's remind request for one order; the result goes to
     * RemindDeliverySuccessListener or MyOrderErrorListener, and paging fields are not touched.
     */
    void remindDelivery(String orderId) {
        BuyerRemindRequest request = new BuyerRemindRequest(
                new RemindDeliverySuccessListener(this),
                new MyOrderErrorListener(this));
        RequestParam param = request.getRequestParam();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(getActivity().getSharedPreferences("UserInfo", getActivity().MODE_PRIVATE).getLong("user_id", 0)));
        params.put("order_id", orderId);
        param.setParameter(params);// 设置API参数
        param.setSns(AppConstants.API_BUYER_REMIND);// 设置API的SNS
        addRequest(request, true);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reloads from page 1 each time the fragment resumes, including the first time after
    	// onCreateView.
    	refresh();
    }

    /**
     * 适配器
     */
    class OrderAdapter extends BaseAdapter {

    	
        /**
         * Goods adapters cached by row position, so a row bound again at the same position reuses
         * its adapter instead of building a new one.
         */
        private SparseArray<GoodsAdapter> goodsAdapters = new SparseArray<GoodsAdapter>();
        /**
         * Same list object as the fragment's orders after construction or setOrders.
         */
        List<OrderData> orders = new ArrayList<OrderData>();
        final MyOrderFragment fragment = MyOrderFragment.this;

        public OrderAdapter(List<OrderData> orders) {
            this.orders = new ArrayList<OrderData>();
            this.orders = orders;
        }

        /**
         * Unlike GoodsAdapter.setGoods, this notifies the list so rows are rebuilt from the new
         * orders.
         */
        public void setOrders(List<OrderData> orders) {
            this.orders = new ArrayList<OrderData>();
            this.orders = orders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder viewHolder;
            // Inflate and look up child views only for a fresh row; a recycled row carries its
            // holder in its tag.
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_my_order, null);
                viewHolder.timerTaskIcon = (ImageView) convertView.findViewById(R.id.timer_task_icon);
                viewHolder.timerTaskText = (TextView) convertView.findViewById(R.id.timer_task_text);
                viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
                viewHolder.totalGoodsNumber = (TextView) convertView.findViewById(R.id.total_goods_number);
                viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
                viewHolder.goodsList = (ListViewForScrollView) convertView.findViewById(R.id.listview_child);
                viewHolder.tradeStatusLayout = (LinearLayout) convertView.findViewById(R.id.trade_status_layout);
                viewHolder.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status);
                viewHolder.payOrderLayout = (LinearLayout) convertView.findViewById(R.id.pay_order_layout);
                viewHolder.payOrderButton = (Button) convertView.findViewById(R.id.pay_order);
                viewHolder.cancelOrderButton = (Button) convertView.findViewById(R.id.cancel_order);
                viewHolder.confirmReceivedLayout = (LinearLayout) convertView.findViewById(R.id.confirm_received_layout);
                viewHolder.checkLogisticsButton = (Button) convertView.findViewById(R.id.check_logistics);
                viewHolder.confirmReceivedButton = (Button) convertView.findViewById(R.id.confirm_received);
                viewHolder.remindDeliveryLayout = (LinearLayout) convertView.findViewById(R.id.remind_delivery_layout);
                viewHolder.remindDeliveryButton = (Button) convertView.findViewById(R.id.remind_delivery);
                viewHolder.orderSn = (TextView) convertView.findViewById(R.id.order_sn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            // A recycled row keeps the visibility set for an earlier order, so every section is
            // reset here; only the remind-delivery block stays shown.
            viewHolder.timerTaskIcon.setVisibility(View.GONE);
            viewHolder.timerTaskText.setVisibility(View.GONE);
            viewHolder.tradeStatusLayout.setVisibility(View.GONE);
            viewHolder.payOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmReceivedLayout.setVisibility(View.GONE);
            viewHolder.remindDeliveryLayout.setVisibility(View.VISIBLE);
            //交易状态处理
            viewHolder.orderStatus.setText("已付款");
            // Status text and colour are the same for every row, since every request here asks for
            // status 2.
            viewHolder.orderStatus.setTextColor(getResources().getColor(R.color.sys_main));

            //订单号
            viewHolder.orderSn.setText("订单号：" + orders.get(position).getOrder_sn());
            //商品列表
            List<OrderGoodsData> goods = MyOrderActivity.parseOrderGoods(orders.get(position).getOrder_goods());
            // The goods count is the size of the parsed order_goods list, passed through
            // CommonUtils.toDisplayString.
            viewHolder.totalGoodsNumber.setText("共" + CommonUtils.toDisplayString(goods.size()) + "件商品");
            viewHolder.totalPrice.setText("￥" + orders.get(position).getOrder_amount());
            GoodsAdapter goodsAdapter;
            // Reuse the adapter cached for this position and hand it the newly parsed goods;
            // setGoods sends no change notice, so the setAdapter call below is what makes the
            // nested list read the new data.
            if (goodsAdapters.get(position) == null) {
                goodsAdapter = new GoodsAdapter(goods);
                goodsAdapters.put(position, goodsAdapter);
            } else {
                goodsAdapter = goodsAdapters.get(position);
                goodsAdapter.setGoods(goods);
            }
            viewHolder.goodsList.setAdapter(goodsAdapter);
            // The nested goods list is disabled and not clickable, so its own rows do not react to
            // presses.
            viewHolder.goodsList.setEnabled(false);
            viewHolder.goodsList.setClickable(false);
            // A new listener on each bind ties the button to this row's current position, not the
            // one the recycled view showed before.
            viewHolder.remindDeliveryButton.setOnClickListener(new RemindDeliveryClickListener(this, position));
            return convertView;
        }

        /**
         * Child views found once per inflated row; the pay, confirm, logistics and trade-status
         * views are only hidden in this list.
         */
        class OrderViewHolder {
            ImageView timerTaskIcon;
            TextView timerTaskText, orderStatus, totalGoodsNumber, totalPrice, tradeStatus, orderSn;
            ListViewForScrollView goodsList;
            LinearLayout tradeStatusLayout, payOrderLayout, confirmReceivedLayout, remindDeliveryLayout;
            Button payOrderButton, cancelOrderButton, confirmReceivedButton, checkLogisticsButton, remindDeliveryButton;
        }


    }
    /**
     * Adapter for one order's goods, created by OrderAdapter and drawn in the nested list; it
     * keeps the list it is given as its data.
     */
    class GoodsAdapter extends BaseAdapter {

        List<OrderGoodsData> goods = new ArrayList<OrderGoodsData>();

        public GoodsAdapter(List<OrderGoodsData> goods) {
            this.goods = goods;
        }

        /**
         * Only swaps the list; the caller re-assigns the adapter to the list view to get a redraw.
         */
        public void setGoods(List<OrderGoodsData> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            // A null goods list counts as zero rows.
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
            GoodsViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_my_order_child, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.goods_img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.goods_name);
                viewHolder.standard = (TextView) convertView.findViewById(R.id.goods_standard);
                viewHolder.price = (TextView) convertView.findViewById(R.id.goods_unit_price);
                viewHolder.number = (TextView) convertView.findViewById(R.id.goods_unit_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            // The goods image is loaded through the fragment's shared FinalBitmap loader.
            imageLoader.display(viewHolder.image, goods.get(position).getGoods_img());
            viewHolder.name.setText(goods.get(position).getGoods_name());
            viewHolder.standard.setText(goods.get(position).getSku_value());
            // Price and count get ￥ and × prefixes, e.g. price 12.5 and number 2 show as ￥12.5 and
            // ×2.
            viewHolder.price.setText("￥" + goods.get(position).getPrice());
            viewHolder.number.setText("×" + goods.get(position).getGoods_number());
            return convertView;
        }

        class GoodsViewHolder {
            ImageView image;
            TextView name, standard, price, number;
        }
    }
}
