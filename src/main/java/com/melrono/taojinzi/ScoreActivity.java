/*
 * Points-mall screen with a pull-to-refresh goods list and a rotating banner. onCreate sets up the
 * loading indicator, an image loader and the list, then calls requestGoods twice, once for the
 * goods list and once for the mall list. requestGoods posts each as JSON to one service URL with a
 * ScoreGoodsListCallback that carries the request name. The goods list and page counter are shared
 * with the adapter and with requestGoods, and showGallery rebuilds the banner from a list of maps.
 * onResume, onPause and onDestroy start or stop the current banner.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.http.ApiClient;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ScoreActivity extends BaseActivity {
	private static final int STATE_ZERO = 0;
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	LayoutInflater inflater;
	
	/**
	 * Loads goods images with two loading threads and shows goods_loading when a load fails.
	 */
	private FinalBitmap imageLoader;

	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	//fiels of loading_page
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	//fiels of refresh
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	//fiels of loading
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	
	LoadingIndicator loadingHelper;
	
	/**
	 * The pull-to-refresh wrapper; listView below is the plain ListView inside it.
	 */
	PullToRefreshListView goodsList;
	ListView listView;
	private long lastRefreshTime = 0;

	/**
	 * Looked up on the first showGallery call and cleared on later ones.
	 */
	RelativeLayout galleryContainer = null;
	/**
	 * The banner now shown; replaced on each showGallery call.
	 */
	AdGalleryPopup banner = null;
	
	/**
	 * Next goods-list page to request: starts at 1 and goes up by one after each goods-list
	 * request.
	 */
	int page = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new ScoreHandler(this);
	
	/**
	 * Rows shown by GoodsAdapter; starts empty.
	 */
	List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
	GoodsAdapter adapter = null;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_score);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		
		imageLoader = FinalBitmap.create(this);
		imageLoader.configBitmapLoadThreadSize(2);
		imageLoader.configLoadfailImage(R.drawable.goods_loading);
		
		goodsList = (PullToRefreshListView)this.findViewById(R.id.listview);
		goodsList.setOnRefreshListener(new ScoreRefreshListener(this));

		listView = goodsList.getRefreshableView();

		registerForContextMenu(listView);

		// The goods-list call sends page 1 and leaves page at 2; the mall-list call sends no
		// paging.
		requestGoods(AppConstants.API_QUERY_INTEGRAL_GOODS_LIST, false);
		requestGoods(AppConstants.API_QUERY_INTEGRAL_MALL_LIST, false);
	}
	
	final void showGallery(List<Map<String, String>> data)
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			this.getApplicationContext().getExternalCacheDir();
		}else 
			this.getApplicationContext().getCacheDir(); 
		
	    FinalBitmap.create(this.getApplicationContext());
	    
	    // The three lists are filled in step, so index i in each refers to the same banner entry.
	    List<BannerItem> bannerItems = new ArrayList<BannerItem>();
	    List<Integer> bannerIds = new ArrayList<Integer>();
	    List<Map<String, String>> itemData = new ArrayList<Map<String, String>>();
	    
	    for(Map<String, String> item : data){
			String bannerUrl = item.get("img_url");
			BannerItem bannerItem = new BannerItem(bannerUrl, null, "");
			Map<String, String> newItems = new HashMap<String, String>();
			
			bannerItems.add(bannerItem);
			// Every banner gets id 0.
			bannerIds.add(0);
			newItems.put("goods_id", item.get("goods_id"));
			newItems.put("type", item.get("type"));
			itemData.add(newItems);
		}
	    // Sized exactly so toArray fills this array rather than allocating another.
	    BannerItem[] bannerItemsArray = new BannerItem[bannerItems.size()];
		int[] bannerIdsArray = new int[bannerIds.size()];
		for (int i = 0; i < bannerIds.size(); i++) {
			bannerIdsArray[i] = bannerIds.get(i);
		}

		// Clearing the container on repeat calls keeps only one banner view inside it.
		if(galleryContainer != null)
			galleryContainer.removeAllViews();
		else
			galleryContainer = (RelativeLayout)this.findViewById(R.id.home_gallery);
		
		// The old banner is stopped before it is dropped so it does not go on rotating.
		if(banner != null){
			banner.stop();
			banner = null;
		}
		
		banner = new AdGalleryPopup(this, bannerItems.toArray(bannerItemsArray), bannerIdsArray, itemData, 2000);
		galleryContainer.addView(banner.getRoot());

		//开启轮播
		banner.start();
	}
	
	public class GoodsAdapter extends ArrayAdapter<Object> {
		final ScoreActivity activity = ScoreActivity.this;
		private Context context;
		int itemLayout = 0;
		
		public GoodsAdapter(Context context, int itemLayout)
		{
			super(context, itemLayout);
			this.itemLayout = itemLayout;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// Counts come from goods, not from ArrayAdapter's own empty store.
			return goods.size();
		}
		
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		/**
		 * Returns the position as an Integer, not the goods map.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View view, ViewGroup viewGroup)
		{
			GoodsViewHolder holder = new GoodsViewHolder();
			
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(itemLayout, null);
				holder.exchangeButton = (Button) view.findViewById(R.id.exchange_button);
				holder.exchangeImage = (ImageView) view.findViewById(R.id.exchange_img);
				holder.line = (ImageView) view.findViewById(R.id.line);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.amount = (TextView) view.findViewById(R.id.amount);
				holder.score = (TextView) view.findViewById(R.id.score);
				view.setTag(holder);
			}
			else
				holder = (GoodsViewHolder) view.getTag();
			
			// Passes goods_img straight to the image loader, which shows the fail image if the
			// load fails.
			imageLoader.display(holder.exchangeImage, goods.get(position).get("goods_img"));
			
			holder.title.setText(goods.get(position).get("goods_name"));
			// Shows exchange_integral followed by a points suffix; a missing value prints as null.
			holder.score.setText(goods.get(position).get("exchange_integral") + "积分");
			holder.amount.setText("剩余：" + goods.get(position).get("stock_num") + "件");
			
			// A new listener per bind so a reused row exchanges the goods at its current position.
			holder.exchangeButton.setOnClickListener(new ExchangeClickListener(this, position));
			
			// Hides the divider on the last row only; with 5 goods, position 4 hides it.
			if((goods.size() -1 )== position)
				holder.line.setVisibility(View.INVISIBLE);
			else
				holder.line.setVisibility(View.VISIBLE);

			return view;
		}
	}

	static class GoodsViewHolder   
	{   
		ImageView exchangeImage;
		TextView title;
		TextView score;
		TextView amount;
		Button exchangeButton;
		ImageView line;
	}
	
	/**
	 * Builds a RequestParam holding the request name and a parameter map, serialises it with Gson
	 * and posts it.
	 */
	void requestGoods(String sns, boolean showLoading){
		String serviceUrl = AppConstants.SERVICE_URL;

		ApiClient client = new ApiClient();
		Gson gson = new Gson();
		RequestParam requestParam = new RequestParam();
		Map<String, Object> parameter = new HashMap<String, Object>();
		
		if(AppConstants.API_QUERY_INTEGRAL_GOODS_LIST.equals(sns)){
			// A loading (non-silent) request restarts paging; if page was 4, page 1 is sent and
			// page becomes 2.
			if(showLoading)
				page = 1;
			parameter.put("page", page+"");
			page = page + 1;
		}
		
		requestParam.setParameter(parameter);
		requestParam.setSns(sns);

		String jsonString = gson.toJson(requestParam);
		
		// The request name and showLoading flag are passed on, since both requests share one
		// callback type.
		client.post(serviceUrl, jsonString, new ScoreGoodsListCallback(this, showLoading, sns));
	}
	
	
    /**
     * Stops the banner rotation when the screen is destroyed.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if(banner != null){
    		banner.stop();
    	}
    }

	public void click(View view)
	{
		
	}
	
	@Override
	protected void onResume() {
		// Restarts rotation on return; banner is null until showGallery runs, so this does nothing
		// before that.
		if(banner != null)
			banner.start();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Stops rotation while the screen is in the background.
		if(banner != null)
			banner.stop();
		super.onPause();
	}
}
