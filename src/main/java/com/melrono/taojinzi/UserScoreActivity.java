/*
 * Shows the user's score total and today's earnings in a header row above a paged list of score
 * records. loadScoreData sends two requests, one for the list and one for the summary, and tells
 * the loading indicator to expect both. Responses go to UserScoreResponseCallback. ScoreAdapter
 * takes row types from items and record data from rows, so item 0 is the header and detail
 * position p reads rows[p-1]. The pull-to-refresh and last-item listeners are attached to the list
 * in onCreate.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.http.ApiClient;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户积分明细
 *
 */
public class UserScoreActivity extends BaseActivity{
	
	@ViewInject(click = "", id = R.id.loading_icon )   private ImageView loadingIcon;
	@ViewInject(click = "", id = R.id.loading_page )  private LinearLayout loadingPage;
	@ViewInject(click = "", id = R.id.refresh )  private LinearLayout refreshLayout;
	@ViewInject(click = "", id = R.id.loading )  private LinearLayout loadingLayout;
	
	private FinalBitmap bitmapLoader;
	
	PullToRefreshListView pullListView;
	
	ListView listView;

	//当前页码
	int page=1;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ScoreHandler(this);
	
	private final static int TYPE_HEADER = 0;
	final static int TYPE_DETAIL = 1;
	private final static int TYPE_STATE_A = 2;
	private final static int TYPE_STATE_B = 3;
	
	private final static int MODE_DEFAULT = 0;
	private final static int MODE_REFRESH = 1;
	
	LoadingIndicator loadingHelper ;
	
	/**
	 * Sets the row count and the type of each row; index 0 is the header added in onCreate, and
	 * each later entry stands for one detail row.
	 */
	List<ScoreRow> items = new ArrayList<ScoreRow>();
	
	/**
	 * Record maps for the detail rows, offset by one from items because of the header.
	 */
	List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
	
	/**
	 * Shown as "-" in the header until they are assigned new values.
	 */
	String totalScore = "-", todayProfit = "-";
	
	ScoreAdapter adapter = null;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_score);
		bitmapLoader = FinalBitmap.create(this);
		bitmapLoader.configBitmapLoadThreadSize(2); 
		
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		
		CommonUtils.markInitDone(getApplication(), CommonUtils.KEY_INT);
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullListView.setOnRefreshListener(new UserScoreRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new UserScoreLastItemListener(this));
        listView = pullListView.getRefreshableView();
        registerForContextMenu(listView);
		// The header is inserted at position 0 before the adapter is attached, so the first row
		// renders the summary.
		items.add(0, new ScoreRow(TYPE_HEADER));
		adapter = new ScoreAdapter(this, R.layout.listview_item_score_detail, R.layout.listview_item_score_info);
		listView.setAdapter(adapter);
		loadScoreData();
	}
	
	void loadScoreData(){
		// A count of 2 matches the two requests below, so the indicator expects both of them.
		loadingHelper.addLoadingCount(2);
		requestPage(AppConstants.API_QUERY_BUYER_INTEGRAL_LIST, false);
		requestPage(AppConstants.API_QUERY_BUYER_INTEGRAL, false);
	}
	
	/**
	 * 请求积分数据，明细列表按页请求
	 * @param api
	 * @param refresh
	 */
	void requestPage(String api, boolean refresh){
		ApiClient client = new ApiClient();
		Gson gson = new Gson();
		RequestParam request = new RequestParam();
		Map params = new HashMap();
		// Only the list API is paged. refresh resets page to 1, and each call sends the current
		// page and then increments it. For example, the first load sends "1" and leaves page at 2,
		// so the next list request sends "2". Summary calls send an empty parameter map.
		if(AppConstants.API_QUERY_BUYER_INTEGRAL_LIST.equals(api)){
			if(refresh){
				page = 1;
			}
			params.put("page", page + "");
			page++;
		}
		request.setParameter(params);
		request.setSns(api);
		String json = gson.toJson(request);
		// The request is serialized with Gson into a JSON body and posted to the service URL;
		// refresh and api are passed so the callback can tell which request returned.
		client.post(AppConstants.SERVICE_URL, json, new UserScoreResponseCallback(this, refresh, gson, api));
	}
	
	/**
	 * 点击事件
	 * @param view
	 */
	public void click(View view){
		if(view.getId() == R.id.pre){
			finish();
		}else if(view.getId() == R.id.goto_mall){
			this.finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("pageIndex", 0);
			startActivity(intent);
		}else if(view.getId() == R.id.goto_task){
			Intent intent = new Intent(this, ScoreTaskActivity.class);
			startActivity(intent);
		}else if(view.getId() == R.id.refresh_icon){
			// Reruns both requests with refresh false, so the list request uses the current page
			// counter.
			loadScoreData();
		}
	}
	
	/**
	 * 列表行，记录视图类型
	 *
	 */
	static class ScoreRow {
		
		/**
		 * This default is overwritten by the constructor.
		 */
		private int type = TYPE_DETAIL;

		public ScoreRow(int type){
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
	}
	/**
	 * 积分列表适配器
	 */
	public class ScoreAdapter extends ArrayAdapter<Object> {
		final UserScoreActivity activity = UserScoreActivity.this;
		
		int detailLayoutRes = 0;
		int infoLayoutRes = 0;
		
		private Context context;
		
		public ScoreAdapter(Context context, int rowRes, int headerRes) {
			super(context, rowRes);
			this.detailLayoutRes = rowRes;
			this.infoLayoutRes = headerRes;
			this.context = context;
		}
		

		@Override
		public int getCount() {
			// Counts come from items rather than the ArrayAdapter's own storage, so new rows must
			// be added to items, and detail rows also to rows.
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type values are used directly as view types, so with a view type count of 2 they
			// must be 0 or 1.
			return items.get(position).getType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int type = getItemViewType(position);
			// Fresh holders are made on each call, but when a view is recycled they are replaced
			// by the holder stored in its tag.
			ItemHolder item = new ItemHolder();
			HeaderHolder info = new HeaderHolder();
			if(convertView == null){
				switch (type) {
				case TYPE_HEADER:
					convertView = LayoutInflater.from(context).inflate(infoLayoutRes, null);
					info.gotoTaskBtn = (Button)convertView.findViewById(R.id.goto_task);
					info.gotoMallBtn = (Button)convertView.findViewById(R.id.goto_mall);
					info.integralText = (TextView)convertView.findViewById(R.id.integral);
					info.todayProfitText = (TextView)convertView.findViewById(R.id.usertodayintegral);
					convertView.setTag(info);
					break;
				case TYPE_DETAIL:
					convertView = LayoutInflater.from(context).inflate(detailLayoutRes, null);
					item.nameText = (TextView)convertView.findViewById(R.id.name_text);
					item.timeText = (TextView)convertView.findViewById(R.id.time_text);
					item.scoreText = (TextView)convertView.findViewById(R.id.score_count);
					convertView.setTag(item);
					break;
				default:
					break;
				}
			}else{
				switch (type) {
				case TYPE_HEADER:
					info = (HeaderHolder)convertView.getTag();
					break;
				case TYPE_DETAIL:
					item = (ItemHolder)convertView.getTag();
					break;
				default:
					break;
				}
			}
			switch (type) {
			case TYPE_HEADER:
				info.integralText.setText(totalScore);
				info.todayProfitText.setText("今日收益：" + todayProfit);
				// The header button listeners are recreated each time the header is bound.
				info.gotoTaskBtn.setOnClickListener(new GotoTaskListener(this));
				info.gotoMallBtn.setOnClickListener(new GotoMallListener(this));
				break;
			case TYPE_DETAIL:
				// position-1 skips the header row, so position 1 shows rows[0].
				item.nameText.setText(CommonUtils.getString(rows.get(position-1).get("memo")));
				// gmt_created is read as seconds and multiplied by 1000 for Date, so 1500000000
				// becomes 1500000000000 ms before formatting.
				item.timeText.setText(AppConstants.DATE_TIME_FORMAT.format(new Date(Long.parseLong(CommonUtils.getString(rows.get(position-1).get("gmt_created"))) * 1000)));
				item.scoreText.setText(CommonUtils.getString(rows.get(position-1).get("integral")) + "积分");
				break;
			default:
				break;
			}
			return convertView;
		}
		
	}
	/**
	 * 积分明细行视图
	 */
	static class ItemHolder {
		TextView nameText;
		TextView timeText;
		TextView scoreText;
	}
	
	static class HeaderHolder {
		Button gotoTaskBtn;
		Button gotoMallBtn;
		TextView integralText;
		TextView todayProfitText;
	}
	
}
