/*
 * Balance screen: a pull-to-refresh list of income and expense records loaded page by page, plus a
 * line with this month's totals. requestPage picks the request type from the sns name, pairs it
 * with the balance listeners and queues it with keep set, so onDestroy cancels it. handleResponse
 * takes a parsed response and either appends record rows to records, which backs the
 * SimpleAdapter, or writes the totals line. The page field is the shared cursor: a refresh resets
 * it to 1, and it moves forward only when a page returns rows.
 */
package com.melrono.taojinzi;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.ApiRequest;
import com.melrono.taojinzi.api.request.EmptySnsRequest;
import com.melrono.taojinzi.api.request.QueryIncomeExpensesRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 余额明细：收支记录（分页，下拉刷新、滑到底部加载下一页）和本月收支合计
 */
public class BalanceActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {

	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;
	@ViewInject(id = R.id.month_total, click = "")
	private TextView monthTotalText;
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;

	/**
	 * Shows and hides the full-page loading views; only requests that are not pull refreshes use
	 * it.
	 */
	LoadingIndicator loader;
	PullToRefreshListView pullListView;
	Handler handler = new BalanceRefreshHandler(this);

	/** 下一次请求的收支记录页码 */
	private int page = 1;
	/**
	 * The adapter holds this exact list, so it is only cleared and appended in place, then
	 * followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);
		loader = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		titleText.setText("余额明细");
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullListView.setOnRefreshListener(new BalanceRefreshListener(this));
		pullListView.setOnLastItemVisibleListener(this);
		// Each row map's remark, create_time and amount values fill the TextViews with the
		// matching ids.
		adapter = new SimpleAdapter(this, records, R.layout.listview_item_balance,
				new String[] { "remark", "create_time", "amount" },
				new int[] { R.id.remark, R.id.create_time, R.id.amount });
		ListView listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		// The records request and the totals request are sent in parallel, and each one shows the
		// loader.
		requestPage(AppConstants.API_QUERY_INCOME_EXPENSES, false);
		requestPage(AppConstants.API_QUERY_MONTH_TOTAL, false);
	}

	/**
	 * 请求收支记录或本月合计；refresh 为下拉刷新（从第一页重新加载）
	 */
	void requestPage(String sns, boolean refresh) {
		BalanceListResponseListener listener = new BalanceListResponseListener(this, refresh, sns);
		BalanceListErrorListener errorListener = new BalanceListErrorListener(this, refresh);
		ApiRequest<APIResponse<Object>> request;
		if (AppConstants.API_QUERY_INCOME_EXPENSES.equals(sns)) {
			if (refresh) {
				// The reset happens before the page parameter is built, so a refresh asks for page
				// 1, and handleResponse then clears the old rows.
				page = 1;
			}
			request = new QueryIncomeExpensesRequest(listener, errorListener);
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", "" + page);
			request.getRequestParam().setParameter(params);
		} else {
			request = new EmptySnsRequest(listener, errorListener);
			// Only the totals request gets its sns set here; the records request is built without
			// one.
			request.getRequestParam().setSns(sns);
			request.getRequestParam().setParameter(new HashMap<String, String>());
		}
		// A pull refresh skips the loader, because the pull view shows its own progress.
		if (!refresh) {
			loader.showLoading();
		}
		addRequest(request, true);
	}

	@SuppressWarnings("unchecked")
	void handleResponse(APIResponse<Object> response, String mode) {
		List<BaseEntity> dataset = response.dataset;
		List<Map<String, Object>> rows = dataset != null && dataset.size() > 0
				? (List<Map<String, Object>>) dataset.get(0).getEntity() : null;
		if (AppConstants.API_QUERY_INCOME_EXPENSES.equals(mode)) {
			if (page == 1) {
				// The list is cleared whenever page is 1, even if the response has no rows, so a
				// refresh that returns nothing empties the list.
				records.clear();
			}
			if (rows != null && rows.size() > 0) {
				// create_time 为秒
				for (Map<String, Object> row : rows) {
					// The value is multiplied by 1000 because Date takes milliseconds, and it is
					// replaced in the row by formatted text.
					row.put("create_time", AppConstants.DATE_TIME_FORMAT.format(new Date(CommonUtils.toLong(row.get("create_time")) * 1000)));
				}
				records.addAll(rows);
				// page moves forward only when rows arrived. If page 3 comes back empty, page
				// stays 3 and the next request asks for page 3 again.
				page++;
			}
			adapter.notifyDataSetChanged();
		} else if (rows != null && rows.size() > 0) {
			Map<String, Object> total = rows.get(0);
			monthTotalText.setText(CommonUtils.toStr(total.get("month")) + " 收入：" + CommonUtils.toStr(total.get("income"))
					+ "元  支出：" + CommonUtils.toStr(total.get("expenses")) + "元");
		}
	}

	@Override
	public void onLastItemVisible() {
		// Reaching the list end asks for the page number currently stored, with the loader shown.
		requestPage(AppConstants.API_QUERY_INCOME_EXPENSES, false);
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		} else if (view.getId() == R.id.refresh_icon) {
			// The refresh icon reloads both requests without resetting page, so the records
			// continue from the stored page rather than from page 1.
			requestPage(AppConstants.API_QUERY_INCOME_EXPENSES, false);
			requestPage(AppConstants.API_QUERY_MONTH_TOTAL, false);
		}
	}
}
