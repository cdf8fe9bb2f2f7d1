/*
 * Shows a paged list of tasks that earn points, together with today's and total earnings. onCreate
 * wires pull-to-refresh and last-item listeners to the list, sets up a two-thread image loader and
 * asks for the first page. loadTasks sends the page number and the stored mchat_id, then advances
 * pageNumber; with initialize true it starts again from page 1. showTasks writes the totals from
 * the response parameters, then appends rows to taskList or replaces it. TaskListAdapter draws
 * rows straight from that field, so the list and pageNumber are state shared between loading,
 * display and the adapter.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryIntegralTaskListRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ScoreTaskActivity extends BaseActivity {
	@ViewInject(id = R.id.today_integral, click = "")
	private TextView todayIntegralText;
	@ViewInject(id = R.id.total_integral, click = "")
	private TextView totalIntegralText;
	private static final int STATE_INITIAL = 0;
	private static final int STATE_REFRESH = 1;
	private static final int STATE_LOAD_MORE = 2;
	// loading
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	LoadingIndicator loadingHelper;

	PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * The number of the next page to request: loadTasks sends it and then increments it, so after
	 * the first request it is 2.
	 */
	private int pageNumber = 1;
	private FinalBitmap imageLoader;
	@SuppressLint("HandlerLeak")
	private Handler handler = new TaskListHandler(this);
	/**
	 * The adapter reads this list directly by position; it does not use ArrayAdapter's own
	 * storage, which stays empty.
	 */
	List<Map<String, String>> taskList = new ArrayList<Map<String, String>>();
	private TaskListAdapter taskAdapter = null;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_task);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout,
				refreshLayout, this);

		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullListView.setOnRefreshListener(new TaskRefreshListener(this));
		pullListView.setOnLastItemVisibleListener(new TaskLoadMoreListener(this));
		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);

		// Bitmap
		imageLoader = FinalBitmap.create(this);
		imageLoader.configBitmapLoadThreadSize(2);
		
		loadingHelper.startLoading();
		// The first load passes false, so it goes through the append path of showTasks, which
		// creates the adapter once rows arrive.
		loadTasks(false);
	}

	/**
	 * With initialize true the page resets: a refresh sends page 1 and leaves pageNumber at 2, and
	 * a later false call sends page 2 and leaves 3.
	 */
	final void loadTasks(boolean initialize) {
		QueryIntegralTaskListRequest taskRequest = new QueryIntegralTaskListRequest(
				new TaskSuccessListener(this, initialize), new TaskErrorListener(this, initialize));
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam params = taskRequest.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		if (initialize) {
			pageNumber = 1;
		}
		map.put("page", "" + pageNumber);
		pageNumber++;
		// mchat_id is read from the UserInfo preferences and is 0 when absent, as it is after the
		// settings exit clears them.
		map.put("mchat_id", "" + sharedPreferences.getLong("mchat_id", 0));
		params.setParameter(map);

		addRequest(taskRequest, true);
	}
	
	void showTasks(APIResponse<Object> response, boolean initialize) {
		// The totals come from the response's parameter map rather than from the rows, and are
		// written before the dataset is checked.
		Map<String, String> paramMap = (Map)response.parameter;
		
		totalIntegralText.setText("总共收益："+CommonUtils.toLong(paramMap.get("taskintegral")));
		todayIntegralText.setText("今日收益："+CommonUtils.toLong(paramMap.get("usertodayintegral")));
		if (response.dataset != null && response.dataset.size() > 0) {
			List<?> taskRows = response.dataset.get(0).getEntity();
	    	// Append path: rows from the new page are added to the end of taskList.
	    	if (initialize == false) {
	    		if ((taskRows != null) && (taskRows.size() > 0)) {
					taskList.addAll((List)taskRows);
					if (taskAdapter == null) {
						if (taskList.size() > 0) {
							taskAdapter = new TaskListAdapter(this, R.layout.listview_item_score_task);
					        listView.setAdapter(taskAdapter);
						}
					} else {
						// The adapter is refreshed only once pageNumber has passed 2, that is
						// after a page beyond the first has been requested.
						if (pageNumber > 2) {
							taskAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// An empty page undoes the increment from loadTasks, so the same page is asked
					// for next time: after requesting page 3, pageNumber is 4 and goes back to 3.
					pageNumber--;
				}
			} else {
				// Replace path: a non-empty page becomes the whole list, and an empty one clears
				// it.
				if (taskRows.size() > 0) {
					// The field is swapped for the response's list, and because the adapter reads
					// the field, notifyDataSetChanged shows the new rows.
					taskList = (List)taskRows;
					
					if (taskAdapter == null) {
						taskAdapter = new TaskListAdapter(this, R.layout.listview_item_score_task);
				        listView.setAdapter(taskAdapter);
					} else {
						taskAdapter.notifyDataSetChanged();
					}
				} else {
					if (taskList.size() > 0) {
						// removeAll with the list itself empties it; the adapter exists here
						// because every path that fills taskList also creates it.
						taskList.removeAll(taskList);
						taskAdapter.notifyDataSetChanged();
					}
				}
				
			}
		}
	}

	/**
	 * Caches a row's views so that a recycled row skips findViewById; it is stored as the row's
	 * tag.
	 */
	static class TaskViewHolder {
		RelativeLayout overArea;
		RelativeLayout mainArea;
		RelativeLayout backgroundArea;
		ImageView iconImage;
		ImageView topLine;
		ImageView bottomLine;
		ImageView overIcon;
		
		TextView deadTimeText;
		TextView companyNameText;
		TextView titleText;
		TextView totalScoreText;
		TextView leftScoreText;
		TextView timeText;
		TextView repostText;
	}

    /**
     * An inner class, so it reads taskList, imageLoader and resources from the enclosing activity;
     * getCount follows taskList.size().
     */
    public class TaskListAdapter extends ArrayAdapter<Object> {
    	final ScoreTaskActivity activity = ScoreTaskActivity.this;
    	int layoutResId = 0;
    	private Context context;
    	
    	public TaskListAdapter(Context context, int layoutResourceId) {
    		super(context, layoutResourceId);
    		layoutResId = layoutResourceId;
    		this.context = context;
    	}
    	
    	@Override
    	public boolean areAllItemsEnabled() {
    		return false;
    	}

        @Override
        public int getCount() {
            return taskList.size();
        }
        
        @Override
        public Object getItem(int position) {
        	// Returns the position itself, not the row map; row data is always read from taskList.
        	return position;
        }

        @Override
        public long getItemId(int position) {
        	return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// A fresh holder is built on every call, but when a recycled view arrives it is
        	// replaced by the one in that view's tag.
        	TaskViewHolder holder = new TaskViewHolder();
        	if (convertView == null) {
	        	convertView = LayoutInflater.from(this.context).inflate(layoutResId, null);
	        	holder.iconImage = (ImageView)convertView.findViewById(R.id.icon);
	        	holder.topLine = (ImageView)convertView.findViewById(R.id.line_top);
	        	holder.bottomLine = (ImageView)convertView.findViewById(R.id.line_bottom);
	        	holder.overIcon = (ImageView)convertView.findViewById(R.id.over_icon);
	        	holder.companyNameText = (TextView)convertView.findViewById(R.id.company_name);
	        	holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
	        	holder.deadTimeText = (TextView)convertView.findViewById(R.id.dead_time);
	        	holder.titleText = (TextView)convertView.findViewById(R.id.title);
	        	holder.totalScoreText = (TextView)convertView.findViewById(R.id.total_score);
	        	holder.leftScoreText = (TextView)convertView.findViewById(R.id.left_score);
	        	holder.repostText = (TextView)convertView.findViewById(R.id.repost_text);
	        	
	        	holder.overArea = (RelativeLayout)convertView.findViewById(R.id.over_area);
	        	holder.mainArea = (RelativeLayout)convertView.findViewById(R.id.main_area);
	        	holder.backgroundArea = (RelativeLayout)convertView.findViewById(R.id.background_area);
	        	convertView.setTag(holder);
        	} else {
        		holder = (TaskViewHolder)convertView.getTag();
        	}
	        
        	imageLoader.display(holder.iconImage, CommonUtils.toStr(taskList.get(position).get("task_logo")));
        	holder.companyNameText.setText(CommonUtils.toStr(taskList.get(position).get("task_name")));
        	
        	// endtime and gmt_create are in seconds and are multiplied by 1000 for Date's
        	// milliseconds, so 86400 becomes 86400000, one day after the epoch.
        	holder.deadTimeText.setText(AppConstants.TIME_FORMAT.format(new Date((CommonUtils.toLong(taskList.get(position).get("endtime")))*1000)));
        	holder.titleText.setText(CommonUtils.toStr(taskList.get(position).get("task_desc")));
        	
        	holder.totalScoreText.setText("总积分："+CommonUtils.toStr(taskList.get(position).get("integral")));
        	holder.leftScoreText.setText("剩余："+CommonUtils.toStr(taskList.get(position).get("surplus_integral")));
        	holder.timeText.setText(AppConstants.MONTH_DAY_FORMAT.format(new Date((CommonUtils.toLong(taskList.get(position).get("gmt_create")))*1000)));
        	
        	holder.repostText.setText(CommonUtils.toStr(taskList.get(position).get("forwardnum"))+"人已转发");

			// A surplus of 0 or less marks the task as used up. Both branches set all four
			// properties, so a recycled row keeps none of its old state.
			if (CommonUtils.toLong(taskList.get(position).get("surplus_integral")) <= 0) {
				holder.overArea.setVisibility(View.VISIBLE);
				holder.overIcon.setVisibility(View.VISIBLE);
				holder.mainArea.setClickable(false);
				holder.mainArea.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.overArea.setVisibility(View.GONE);
				holder.overIcon.setVisibility(View.GONE);
				holder.mainArea.setClickable(true);
				holder.mainArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_change_color));
			}
        	
			// A new listener per bind carries this row's position, since a recycled view would
			// otherwise keep an older one.
			holder.mainArea.setOnClickListener(new TaskItemClickListener(this, position));
			
			// Only the first row gets 10dp of padding above and below; a recycled row loses it.
			if (position == 0) {
				holder.backgroundArea.setPadding(0, CommonUtils.dip2px(ScoreTaskActivity.this, 10), 0, CommonUtils.dip2px(ScoreTaskActivity.this, 10));
			} else {
				holder.backgroundArea.setPadding(holder.backgroundArea.getPaddingLeft(), 0, holder.backgroundArea.getPaddingRight(), 0);
			}
            return convertView;
        }
    }
	
	/**
	 * Only the back button is handled; other clicks do nothing.
	 */
	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		}
	}
}
