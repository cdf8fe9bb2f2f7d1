/*
 * Shows a paged list of goods that can be bought with points, with pull-down to reload and pull-up
 * to fetch the next page. onCreate builds the views and issues the first request for page 1.
 * refresh() and loadMore() set loadMode and page, then call requestData, which sends the page
 * number to the server. handleResponse reads the reply and, depending on loadMode, either replaces
 * integralShopList or appends to it, then redraws the list through the adapter. The adapter reads
 * integralShopList on each call, so swapping the list object is seen on the next
 * notifyDataSetChanged.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryIntegralGoodsListRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.IntegralShopEntity;
import com.melrono.taojinzi.entity.IntegralShopEntity.IntegralShopData;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class IntegralShopActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "IntegralShopActivity";
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;// 主标题
	@ViewInject(id = R.id.pre, click = "onClick")
	private LinearLayout backButton;// 返回键

	@ViewInject(id = R.id.none_tip, click = "onClick")
	private TextView noneTip;

	// loading界面
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage; // loading整个界面
	LoadingIndicator loadingController;// loading时动画管理
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout; // 刷新layout
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout; // 加载layout

	@ViewInject(id = R.id.listview, click = "onClick")
	private PullToRefreshListView listView;// listview
	private IntegralShopAdapter adapter;// listview的适配器
	private FinalBitmap bitmapLoader;// 加载图片
	public static final int TYPE_ALL = 1;
	public static final int TYPE_MORE = 2;
	/**
	 * Read by handleResponse to choose between replacing the list (TYPE_ALL) and appending to it
	 * (TYPE_MORE), so it must be set before requestData is called.
	 */
	private int loadMode = TYPE_ALL;// 默认为刷新
	/**
	 * One-based page number sent with every request; loadMore raises it and handleResponse lowers
	 * it again when a further page comes back empty.
	 */
	int page = 1;
	List<IntegralShopData> integralShopList = new ArrayList<IntegralShopEntity.IntegralShopData>();// 数据集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_shop);
		titleText.setText("积分商城");
		// initView must run before requestData so the adapter and list view exist when a reply
		// arrives; refreshAdapter first draws the still-empty list.
		initView();
		refreshAdapter();
		requestData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		bitmapLoader = FinalBitmap.create(this);
		// Images for rows are fetched on two loader threads.
		bitmapLoader.configBitmapLoadThreadSize(2);// 设置2个读取图片线程
		if (adapter == null) {
			adapter = new IntegralShopAdapter();
		}
		// BOTH turns on pull-down and pull-up gestures on the same list, and both go to one
		// refresh listener built with this activity.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new IntegralShopRefreshListener(this));
	}

	/**
	 * 刷新
	 */
	final void refresh() {
		loadMode = TYPE_ALL;
		// Going back to page 1 makes the next reply replace the whole list instead of adding to
		// it.
		page = 1;
		requestData();
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
		loadMode = TYPE_MORE;
		// Example: on page 2, loadMore asks for page 3; if page 3 is empty, handleResponse sets
		// page back to 2, so the next pull asks for page 3 again.
		page++;
		requestData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new IntegralShopHandler(this);

	// 填充数据
	private void refreshAdapter() {
		if (null == adapter) {
			adapter = new IntegralShopAdapter();
		}
		adapter.notifyDataSetChanged();
	}

	class IntegralShopAdapter extends BaseAdapter {
		final IntegralShopActivity activity = IntegralShopActivity.this;

		@Override
		public int getCount() {
			// A null list counts as zero rows rather than throwing.
			return null == integralShopList ? 0 : integralShopList.size();
		}

		@Override
		public Object getItem(int position) {
			return integralShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (null == convertView) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(IntegralShopActivity.this).inflate(R.layout.listview_item_integral_shop, null);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
				holder.goodsIntegral = (TextView) convertView.findViewById(R.id.goods_integral);
				holder.originalPrice = (TextView) convertView.findViewById(R.id.goods_original_price);
				holder.exchangeButton = (Button) convertView.findViewById(R.id.integral_exchange_btn);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else {
				// A recycled row keeps its child views in the tag, so no findViewById lookup is
				// needed.
				holder = (ItemViewHolder) convertView.getTag();
			}

			// The original-price field is hidden on every row.
			holder.originalPrice.setVisibility(View.GONE);
			bitmapLoader.display(holder.goodsImage, integralShopList.get(position).getGoods_img());

			// Only the last row drops its separator; the else branch is needed because a recycled
			// view may still carry GONE from an earlier last row.
			if (position == integralShopList.size() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			}else{
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			holder.goodsName.setText(integralShopList.get(position).getGoods_name());
			holder.goodsIntegral.setText(integralShopList.get(position).getExchange_integral());
			holder.exchangeButton.setText("立即兑换");
			// A new listener is made on every bind so that a recycled button carries the position
			// of the row it now shows.
			holder.exchangeButton.setOnClickListener(new IntegralShopItemClickListener(this, position));
			return convertView;
		}

		class ItemViewHolder {
			ImageView goodsImage; // 商品图片
			TextView goodsName;// 商品名称
			TextView goodsIntegral;// 商品积分
			TextView originalPrice;// 原价
			Button exchangeButton;// 兑换按钮
			View bottomLine;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			finish();
			break;
		default:
			break;
		}
	}

	// 返回数据成功
	final void handleResponse(APIResponse<Object> response) {
		List<BaseEntity> list = response.dataset;
		// A null or empty dataset leaves the list and the empty tip as they were; the pull-to-refresh
		// still ends.
		if (null != list && list.size() > 0) {
			// Only the first dataset element is used; its entity is turned into a list of goods
			// with the type from the token.
			List<IntegralShopData> tmpList = (List<IntegralShopData>) CommonUtil.copyObject(list.get(0).getEntity(),
					new IntegralShopTypeToken(this).getType());
			if (loadMode == TYPE_ALL) {// 刷新数据
				if (null != tmpList && tmpList.size() > 0) {
					noneTip.setVisibility(View.GONE);
				} else {
					// A first page with no goods shows the empty tip.
					noneTip.setVisibility(View.VISIBLE);
				}
				// The whole list is replaced; a null tmpList leaves an empty list, so a later
				// load-more can append to it.
				integralShopList = null != tmpList ? tmpList : new ArrayList<IntegralShopData>();
			} else if (loadMode == TYPE_MORE) {// 加载更多
				if (null != tmpList && tmpList.size() > 0) {
					integralShopList.addAll(tmpList);
				} else {
					Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					// An empty extra page keeps the current rows, tells the user there is nothing
					// more, and undoes the page increment from loadMore.
					page--;
				}
			}
			// Inside the non-empty branch, so the adapter is only told to redraw when a dataset
			// arrived.
			refreshAdapter();
		}
		// Outside the if, so the pull-to-refresh header or footer stops spinning even when no data
		// came back.
		listView.onRefreshComplete();
	}

	public void requestData() {
		// A new request is built on every call, with response and error listeners that are given
		// this activity.
		QueryIntegralGoodsListRequest request = new QueryIntegralGoodsListRequest(new IntegralShopResponseListener(this), new IntegralShopErrorListener(this));
		RequestParam params = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The current page number is sent as a string under the "page" key.
		parameter.put("page", String.valueOf(page));
		params.setParameter(parameter);
		addRequest(request, true);
	}

}
