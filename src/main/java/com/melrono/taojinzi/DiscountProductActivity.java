/*
 * Shows a scrolling list of time-limited discount products for one category, each with a live
 * countdown. onCreate reads the category id and page title from the intent extras, starts a
 * one-second TickTimer, shows the loading indicator and calls loadProducts. onProductsLoaded
 * stores the product maps in products and fills two lists kept in the same order, holding seconds
 * until begin and seconds until end. It then builds or refreshes ProductAdapter. Once the adapter
 * exists, each tick lowers every interval by one and redraws the list, so getView works out each
 * row's state again: sold out, ended, on sale or not started.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QuerySpecialGoodListRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 秒杀详情页面
 */
public class DiscountProductActivity extends BaseActivity {

	/**
	 * Pull-to-refresh wrapper. Its inner ListView, held in listView, is the view that actually
	 * receives the adapter.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
 
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;

	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;

	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;

	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshArea;

	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingArea;

	@ViewInject(id = R.id.none_tip, click = "")
	private TextView noneTip;

	/**
	 * Ages the countdowns by one second per tick. onDestroy cancels it.
	 */
	TickTimer countDownTimer;
 
	
	private String pageTitle;

	private String categoryId;
 


	/**
	 * Holds seconds until the product starts, kept in the same order as products; endIntervals
	 * holds seconds until it ends. getView and onTick index all three lists by the same position,
	 * so they must stay the same size. Both stay null until the first non-empty load.
	 */
	private List<Long> beginIntervals = null;
	private List<Long> endIntervals = null;
 
 
	LoadingIndicator loadingController;
	private FinalBitmap imageLoader;
	private static final int MODE_NONE = 0;
	private static final int MODE_FIRST = 1;
	private static final int MODE_SECOND = 2;
	private static final int MODE_THIRD = 3;

	@SuppressLint("HandlerLeak")
	private Handler handler = new DiscountMessageHandler(this);


	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		this.loadingController = new LoadingIndicator(this.loadingPage,
				this.loadingIcon, this.loadingArea, this.refreshArea, this);
		
		imageLoader = FinalBitmap.create(this);
		imageLoader.configLoadfailImage(R.drawable.goods_loading);
		// An absent "id" falls back to "0", and an absent "title" to the default heading.
		categoryId = this.getIntent().getExtras().getString("id","0");
		pageTitle = this.getIntent().getExtras().getString("title","特卖专区");
		this.titleText.setText(pageTitle);
		this.refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// 设置PullRefreshListView上下拉监听器
		this.refreshListView
				.setOnRefreshListener(new DiscountRefreshListener(this));
 
		this.listView = this.refreshListView.getRefreshableView();
		
		// 999999 ms at 1000 ms per tick gives about 999 ticks, so countdowns refresh for roughly
		// 16.7 minutes after the page opens, or until onDestroy cancels it. The timer starts
		// before any data arrives, and onTick does nothing until a load has built the adapter.
		countDownTimer = new TickTimer(999999,1000);
		countDownTimer.start();

	
		// The loading indicator is shown before the request is queued, so it is already visible
		// while the data is fetched.
		this.loadingController.startLoading(); 
		loadProducts();
	}

	/**
	 * Cancelling the timer stops ticks from mutating the interval lists and notifying the adapter
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}
	
	
	
	/**
	 * Builds a product-list request whose success and error listeners are both bound to this
	 * activity. Its only parameter is "id", set to the current categoryId. The request is then
	 * queued through addRequest.
	 */
	final void loadProducts(){
		QuerySpecialGoodListRequest apiRequest = new QuerySpecialGoodListRequest(
				new DiscountResponseListener(this),
				new DiscountErrorListener(this));
		final RequestParam reqParam = apiRequest.getRequestParam();
		 
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", categoryId);
		 
		reqParam.setParameter(params);
		this.addRequest(apiRequest, true);
	}
	
	 
	
	/**
	 * Replaced wholesale on each successful load. ProductAdapter reads this field directly in
	 * getCount and getView, not through ArrayAdapter's own storage, so assigning it and calling
	 * notifyDataSetChanged is enough to change the rows.
	 */
	List<Map<String,String>> products = new ArrayList<Map<String,String>>();
	private ProductAdapter adapter = null;
	
	/**
	 * Only the first entity of the dataset is used; its payload is cast to a list of string maps,
	 * one per product. A null or empty dataset changes nothing, leaving the previous rows, lists
	 * and noneTip as they were.
	 */
	final void onProductsLoaded(APIResponse<Object> response){
		
		List<BaseEntity> productList = response.dataset;
		
		if(productList!=null && productList.size()>0){
			products = (List<Map<String, String>>) productList.get(0).getEntity();
			
			// Both lists are rebuilt from scratch in the order of products, so index i in each
			// refers to the same product. Each missing or non-numeric value is whatever
			// CommonUtils.toLong yields for it.
			beginIntervals = new ArrayList<Long>();
			endIntervals = new ArrayList<Long>();
			
			for (Map<String, String> map : products) {
				beginIntervals.add(CommonUtils.toLong(map.get("begin_interval")));
				endIntervals.add(CommonUtils.toLong(map.get("end_interval")));
			}
			
			// The adapter is created only once. If the first load's list is empty, the adapter
			// stays null and noneTip is shown. A later non-empty load then creates the adapter,
			// because it is still null.
			if(this.adapter==null){
				if (products!=null && products.size()>0) {
					this.noneTip.setVisibility(View.GONE);
					this.adapter = new ProductAdapter(this,R.layout.listview_item_discout_product);
					this.listView.setAdapter(adapter);
				}else {
					this.noneTip.setVisibility(View.VISIBLE);
				}
			}else{
				this.adapter.notifyDataSetChanged();
			}
		}
		
	}

	/**
	 * 商品ListView Adapter
	 */
	public class ProductAdapter extends ArrayAdapter<Object> {

		final DiscountProductActivity activity = DiscountProductActivity.this;

		private Context context;

		int layoutResource = 0;

		/**
		 * The ArrayAdapter superclass is given no items; row count and data come from the
		 * activity's products list instead.
		 */
		public ProductAdapter(Context context, int layoutResource) {
			super(context, layoutResource);
			 
			this.layoutResource = layoutResource;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Counts the activity's current products list, so the row count follows whichever list
			// was assigned last.
			return products.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int index) {
			// Returns the boxed position rather than the product map. Code needing the product
			// must index products itself.
			return index;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled views carry their holder as a tag, so the findViewById lookups run only when a
		 * row is inflated. A state is chosen in a fixed order: stock at or below zero first, then
		 * end at or below zero, then begin at or below zero, and otherwise not started.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ProductViewHolder holder = new ProductViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(layoutResource, null);
				
				holder.productImage = (ImageView) convertView.findViewById(R.id.product_img);
				holder.clockIcon =  (ImageView) convertView.findViewById(R.id.clock_icon);
				holder.leftTime = (TextView) convertView.findViewById(R.id.left_time);
				holder.salePrice =  (TextView) convertView.findViewById(R.id.sale_price);
				holder.costPrice = (TextView) convertView.findViewById(R.id.cost_price);
				holder.productName = (TextView) convertView.findViewById(R.id.product_name);
				holder.leftAmount = (TextView) convertView.findViewById(R.id.left_amount);
				
				holder.enterButton = (Button) convertView.findViewById(R.id.enter);
				holder.submitArea = (LinearLayout) convertView.findViewById(R.id.submit_area);
				holder.finishArea = (LinearLayout) convertView.findViewById(R.id.finish);
				
				holder.productArea = (RelativeLayout) convertView.findViewById(R.id.product_area);
				holder.timeArea = (LinearLayout) convertView.findViewById(R.id.time_area);
				holder.hourLeft = (TextView) convertView.findViewById(R.id.hour_left);
				holder.minuteLeft = (TextView) convertView.findViewById(R.id.minute_left);
				holder.secondLeft = (TextView) convertView.findViewById(R.id.second_left);
				
				holder.timeExplain = (TextView) convertView.findViewById(R.id.time_explain);
				holder.limitAmount = (TextView) convertView.findViewById(R.id.limit_amount);
				
				convertView.setTag(holder);

			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			
			// The position must be valid in products, beginIntervals and endIntervals alike, which
			// holds while onProductsLoaded builds them together.
			Map<String, String> product = products.get(position);
			Long begin = beginIntervals.get(position);
			Long end = endIntervals.get(position);
			
			
			/////////////////////////////////// 初始化界面数据
			imageLoader.display(holder.productImage, CommonUtils.asString(product.get("goods_img")));

			holder.productName.setText(CommonUtils.asString(product.get("goods_name")));
			
			// The sale price is shown without a currency sign. The original shop price gets a
			// leading "￥" and a strike-through.
			holder.salePrice.setText(CommonUtils.formatPrice(CommonUtils.toDouble(product.get("price"))));
			holder.costPrice.setText("￥"+CommonUtils.formatPrice(CommonUtils.toDouble(product.get("shop_price"))));
			holder.costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.limitAmount.setText("限购"+CommonUtils.toInteger(product.get("goods_number"))+"件");
			
			boolean onSale;
			
			// 状态: 已抢完 已结束 进行中 未开始
			if (CommonUtils.toInteger(product.get("stock_num"))<=0) {
				// 已抢完
				holder.clockIcon.setBackgroundResource(R.drawable.timer_task_grey);
				// Sold out wins over any timing: with stock_num at or below zero, the row shows
				// zero time and zero stock whatever the intervals say.
				holder.leftTime.setText( "剩余：0时00分00秒");
				holder.leftAmount.setText( "剩0件");
				holder.timeArea.setVisibility(View.GONE);
				holder.timeExplain.setText("已抢完");
				
				holder.leftTime.setTextColor(getResources().getColor(R.color.color_grey_66));
				holder.leftAmount.setTextColor(getResources().getColor(R.color.color_grey_ccc));
				holder.enterButton.setBackgroundResource(R.drawable.bg_exchange_discount_unable_button_press);
				holder.submitArea.setBackgroundResource(R.drawable.bg_text_discount_unable_button_press);
				holder.enterButton.setClickable(false);
				holder.enterButton.setEnabled(false);
				holder.enterButton.setText("已抢完");
				// finishArea is made visible in this branch alone; every other branch hides it,
				// which matters because rows are recycled.
				holder.finishArea.setVisibility(View.VISIBLE);
				onSale = false;
				
			}else {
				
				// Ended means the end interval has counted down to zero or below. The remaining
				// stock is still displayed and the button is disabled.
				if (end<=0) {
					// 已结束
					holder.clockIcon.setBackgroundResource(R.drawable.timer_task_grey);
					
					holder.leftTime.setText( "剩余：0时00分00秒");
					
					holder.leftAmount.setText( "剩"+CommonUtils.asString(product.get("stock_num"))+"件");
					
					holder.leftTime.setTextColor(getResources().getColor(R.color.color_grey_66));
					holder.leftAmount.setTextColor(getResources().getColor(R.color.color_grey_ccc));
					holder.enterButton.setBackgroundResource(R.drawable.bg_exchange_discount_unable_button_press);
					holder.submitArea.setBackgroundResource(R.drawable.bg_text_discount_unable_button_press);
					holder.enterButton.setClickable(false);
					holder.enterButton.setEnabled(false);
					holder.enterButton.setText("已结束");
 					holder.timeArea.setVisibility(View.GONE);
 					holder.timeExplain.setText("已结束");
 					
					holder.finishArea.setVisibility(View.GONE);
 					
					onSale = false;
				}else{
					
					// On sale means begin has reached zero or below while end is still positive;
					// only this branch enables the button and sets onSale to true.
					if (begin<=0) {
						// 进行中
						long hour = end / 3600;
						// Example: end = 93784 s gives hour 26, minute 184/60 = 3, second 4 and
						// day 1. leftTime then reads 1 day, 02 hours, 03 minutes, 04 seconds.
						long minute = (end % 3600) / 60;
						long second = end % 60;
						long day = hour / 24;
						// Hours are taken modulo 24 and zero-padded like minutes and seconds; the
						// day count is not padded.
						holder.leftTime.setText( "剩余：" + (hour / 24) + "天" + ((hour % 24)<10 ? ("0"+(hour % 24)) : (hour % 24)) + "小时"+ 
								(minute < 10 ? ("0" + minute) : minute) + "分"+ 
								(second < 10 ? ("0" + second) : second) + "秒");
 						 
						holder.leftAmount.setText( "剩"+CommonUtils.asString(product.get("stock_num"))+"件");
						
						holder.clockIcon.setBackgroundResource(R.drawable.timer_task);
						holder.leftTime.setTextColor(getResources().getColor(R.color.sys_main));
						holder.leftAmount.setTextColor(getResources().getColor(R.color.sys_main));
						holder.enterButton.setBackgroundResource(R.drawable.bg_exchange_discount_button_press);
						holder.submitArea.setBackgroundResource(R.drawable.bg_text_discount_button_press);
						holder.enterButton.setClickable(true);
						holder.enterButton.setEnabled(true);
						holder.enterButton.setText("马上抢");
						
						// With less than a day left, the separate hour, minute and second boxes
						// are shown. Otherwise timeArea is hidden and only the day count is
						// written into timeExplain.
						if (day<=0) {
							// 一天内
	 						holder.timeExplain.setText("仅剩：");
	 						holder.timeArea.setVisibility(View.VISIBLE);
	 						holder.hourLeft.setText(""+ ((hour % 24)<10 ? ("0"+(hour % 24)) : (hour % 24)));
	 						holder.minuteLeft.setText(""+ (minute < 10 ? ("0" + minute) : minute));
	 						holder.secondLeft.setText(""+ (second < 10 ? ("0" + second) : second));
						} else {
	 						holder.timeExplain.setText( "还剩：" + day + "天");
	 						holder.timeArea.setVisibility(View.GONE);
						}
						
						
						holder.finishArea.setVisibility(View.GONE);
 						onSale = true;
					}else{
						// 未开始
						long hour = begin / 3600;
						// The same decomposition is applied to begin. The row is drawn in green
						// with a disabled button until the begin interval reaches zero.
						long minute = (begin % 3600) / 60;
						long second = begin % 60;
						long day = hour  / 24;
						holder.leftTime.setText( "距开始：" + (hour  / 24) + "天" + ((hour % 24)<10 ? ("0"+(hour % 24)) : (hour % 24)) + "小时"+ 
								(minute < 10 ? ("0" + minute) : minute) + "分"+ 
								(second < 10 ? ("0" + second) : second) + "秒");
  
						holder.leftAmount.setText( "剩"+CommonUtils.asString(product.get("stock_num"))+"件");
						
						holder.clockIcon.setBackgroundResource(R.drawable.timer_task_green);
						holder.leftTime.setTextColor(getResources().getColor(R.color.color_green));
						holder.leftAmount.setTextColor(getResources().getColor(R.color.color_grey_ccc));
						holder.enterButton.setBackgroundResource(R.drawable.bg_exchange_discount_unable_button_press);
						holder.submitArea.setBackgroundResource(R.drawable.bg_text_discount_unable_button_press);
						holder.enterButton.setClickable(false);
						holder.enterButton.setEnabled(false);
						holder.enterButton.setText("未开始");
						
						
						if (day<=0) {
							// 一天内开始
	 						holder.timeExplain.setText("距开始：");
	 						holder.timeArea.setVisibility(View.VISIBLE);
	 						holder.hourLeft.setText(""+ ((hour % 24)<10 ? ("0"+(hour % 24)) : (hour % 24)));
	 						holder.minuteLeft.setText(""+ (minute < 10 ? ("0" + minute) : minute));
	 						holder.secondLeft.setText(""+ (second < 10 ? ("0" + second) : second));
						} else {
	 						holder.timeExplain.setText( "距开始：" + day + "天");
	 						holder.timeArea.setVisibility(View.GONE);
						}
						
						holder.finishArea.setVisibility(View.GONE);
 						onSale = false;
					}
					
				}
				
				
			}

			/////////////////////////////////// 处理事件
			holder.productArea.setOnClickListener(new DiscountGoodsClickListener(this, onSale, product));
			// Both click listeners are rebuilt with the current product on every bind, so a
			// recycled row never keeps the previous product's handlers. The enter button gets its
			// listener in every state, but it is disabled everywhere except on sale.
			holder.enterButton.setOnClickListener(new DiscountGoodsDetailListener(this, product));

			return convertView;

		}
	}
	
	/**
	 * Caches the row's child views. It is stored as the row view's tag, so rebinding skips the
	 * lookups.
	 */
	static class ProductViewHolder {
		ImageView productImage;
		ImageView clockIcon;
		TextView leftTime;
		TextView salePrice;
		TextView costPrice;
		TextView productName;
		TextView leftAmount;
		Button enterButton;
		LinearLayout submitArea;
		LinearLayout finishArea;
		
		RelativeLayout productArea;
		LinearLayout timeArea;
		TextView hourLeft;
		TextView minuteLeft;
		TextView secondLeft;
		
		TextView timeExplain;
		TextView limitAmount;
		
		
	}

	/**
	 * Each tick decrements the shared interval lists in place; nothing is recomputed from absolute
	 * times.
	 */
	@SuppressLint("NewApi")
	class TickTimer extends CountDownTimer {

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Nothing happens at the end, so after the timer runs out the displayed countdowns stop
		 * changing.
		 */
		@Override
		public void onFinish() {
		 
		}

		@Override
		public void onTick(long millisUntilFinished) {
 
			// Ticks are ignored until a load has created both the lists and the adapter.
			// endIntervals is assumed to match beginIntervals in size.
			if (beginIntervals!=null && adapter!=null) {
				for (int index = 0; index < beginIntervals.size(); index++) {
					Long begin = beginIntervals.get(index);
					Long end = endIntervals.get(index);
					// Intervals keep falling below zero. Because getView treats any value at or
					// below zero as elapsed, a row moves from not started to on sale when begin
					// crosses zero, and to ended when end crosses zero.
					beginIntervals.set(index, begin - 1);
					endIntervals.set(index, end - 1);
				}
				// Redraws every visible row once a second to show the new values.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	 

	/**
	 * Handles only the back control (id pre) by closing the screen; any other id falls through the
	 * switch without effect.
	 */
	public void click(android.view.View v) {
		switch (v.getId()) {
 		case R.id.pre:
 			DiscountProductActivity.this.finish();
			break;
 
		}
	}
}
