/*
 * Shows a seven-day sign-in grid with the points each day earns, plus the user's point total and a
 * tip line. On create it sizes the cells from the screen width, sets up the adapter and a
 * SignInItemClickListener, and posts a query for the stored user_id whose reply goes to
 * SignInLoadCallback. refreshSignInView maps integral, signInDays and lastSignInTime onto the
 * total, the tip and the ticked cells. submitSignIn posts the add-points request to the same
 * service URL.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.http.ApiClient;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 签到
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SignInActivity";
	private static final int REQUEST_SIGN_IN = 1;
	private static final int REQUEST_INFO = 2;
	private static final int REQUEST_REWARD = 3;

	@ViewInject( click = "", id = R.id.title_text)
	private TextView titleText;

	@ViewInject( click = "onClick", id = R.id.pre)
	private LinearLayout backLayout;

	/**
	 * 加载控制相关UI控件
	 */
	@ViewInject( click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject( click = "", id = R.id.loading_page)
	private  LinearLayout loadingPage;

	/**
	 * 加载控制器
	 */
	LoadingIndicator loadingController;

	@ViewInject( click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject( click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	@ViewInject( click = "onClick", id = R.id.my_integral)
	private TextView myIntegralText;

	@ViewInject( click = "onClick", id = R.id.tips_text)
	private TextView tipsText;

	@ViewInject( click = "onClick", id = R.id.gridview)
	private GridView gridView;

	private SignInAdapter signInAdapter;

	/**
	 * 列表项标签
	 */
	private String[] dayLabels = new String[]{"第一天\n", "第二天\n", "第三天\n", "第四天\n", "第五天\n", "第六天\n", "第七天\n"};

	/**
	 * 每天的积分
	 */
	private int[] dayPoints = new int[]{5, 10, 15, 20, 25, 30, 35};

	/**
	 * 列表项宽度
	 */
	private int itemWidth=0;
	/**
	 * Point total shown in myIntegralText by refreshSignInView.
	 */
	int integral = 0;
	/**
	 * Total days signed in; refreshSignInView maps it onto a position in the seven-day cycle.
	 */
	int signInDays = 0;

	/**
	 * 已签到天数
	 */
	private int selectedDays = 0;

	/**
	 * 下一天
	 */
	int nextDayIndex = 0;

	/**
	 * 上次签到时间
	 */
	Long lastSignInTime = 0L;

	@SuppressLint("HandlerLeak")
	Handler handler = new SignInHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置界面布局
		setContentView(R.layout.activity_sign_in);

		//设置标题
		titleText.setText("签到");

		//初始化列表布局
		// Each cell is square and a quarter of the width left after 70dp. For example, a 1080px
		// screen where 70dp is 210px gives (1080 - 210) / 4 = 217px after integer division.
		itemWidth=(getResources().getDisplayMetrics().widthPixels- CommonUtils.dip2px(SignInActivity.this, 70))/4;
		// Must follow the itemWidth assignment, since getView reads itemWidth for each cell.
		initGridView();

		//获取签到信息
		loadSignInRecord();
	}

	/**
	 * 签到列表适配器
	 */
	class SignInAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// dayPoints is indexed by the same position, so both arrays must have equal length.
			return dayLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SignInAdapter.ViewHolder holder;
			// A recycled view reuses the holder stored in its tag instead of looking the children
			// up again.
			if (convertView == null) {
				holder = new SignInAdapter.ViewHolder();
				convertView = LayoutInflater.from(SignInActivity.this).inflate(R.layout.listview_item_sign_in, null);
				holder.dayPointsText = (TextView) convertView.findViewById(R.id.day_integral);
				holder.signedFlag = (ImageView) convertView.findViewById(R.id.sign_in_flag);
				convertView.setTag(holder);
			} else {
				holder = (SignInAdapter.ViewHolder) convertView.getTag();
			}
			// The cast requires the points text's parent in listview_item_sign_in to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dayPointsText.getLayoutParams();
			layoutParams.width=itemWidth;
			layoutParams.height=itemWidth;
			holder.dayPointsText.setLayoutParams(layoutParams);
			// Position 0, for example, shows "第一天\n5积分".
			holder.dayPointsText.setText(dayLabels[position] + dayPoints[position] + "积分");
			// Cells before selectedDays are marked as signed; selectedDays 3 ticks positions 0, 1
			// and 2.
			if(position<selectedDays){
				holder.signedFlag.setVisibility(View.VISIBLE);
				holder.dayPointsText.setTextColor(getResources().getColor(R.color.sys_main));
			}else{
				holder.signedFlag.setVisibility(View.GONE);
				holder.dayPointsText.setTextColor(getResources().getColor(R.color.color_third_title));
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		class ViewHolder {
			/**
			 * 积分提示
			 */
			private TextView dayPointsText;

			/**
			 * 已签到标识
			 */
			private ImageView signedFlag;
		}
	}


	/**
	 * 初始化列表视图
	 */
	private void initGridView() {
		//初始化加载控制器
		loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		signInAdapter = new SignInAdapter();
		gridView.setAdapter(signInAdapter);
		gridView.setOnItemClickListener(new SignInItemClickListener(this));
	}


	final void refreshSignInView() {
		myIntegralText.setText(String.valueOf(integral));
		if (signInDays <= 0) {
			selectedDays=0;
			nextDayIndex=selectedDays+1;
			tipsText.setText("目前还没签到天数，要积极点哦，亲");
		} else {
			int length = dayLabels.length;
			// Maps the total into 1 to 7: signInDays 9 gives 9 % 7 = 2, and 14 gives 0, which
			// becomes 7 so a full week shows every cell ticked.
			selectedDays = signInDays % length == 0 ? length : signInDays % (length);
			// substring(1) drops the leading "第", so day two gives "二天\n".
			String currentDayLabel = dayLabels[selectedDays - 1].substring(1);
			// One-based index of the next day, wrapping after the seventh: selectedDays 6 gives 7
			// % 7 = 0, so 7; selectedDays 7 gives 8 % 7 = 1.
			nextDayIndex=((selectedDays+1) % length) != 0 ? (selectedDays + 1) % (length) : length;
			tipsText.setText("已领" + currentDayLabel + "明日可得" + dayPoints[nextDayIndex - 1] + "积分");
		}
		// Replaces either tip above when the last sign-in was not today.
		if (!isSignedInToday(lastSignInTime)) {
			tipsText.setText("今日还未签到！");
		}
		signInAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pre) {
			this.finish();
		}
	}


	/**
	 * signInTime is in seconds; both it and the current time are formatted as GMT+8 calendar
	 * dates. The default 0 formats as 1970-01-01, which differs from today's date.
	 */
	final boolean isSignedInToday(Long signInTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(new Date(signInTime * 1000L)).
				equals(sdf.format(new Date(System.currentTimeMillis())));
	}


	/**
	 * 加载签到记录
	 */
	public void loadSignInRecord() {
		ApiClient client = new ApiClient();
		Gson gson = new Gson();
		RequestParam param = new RequestParam();
		Map<String, String> filter = new HashMap<String, String>();
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// A user_id never stored is sent as "0".
		filter.put("user_id", String.valueOf(sharedPreferences.getLong("user_id", 0L)));
		param.setParameter(filter);
		param.setSns(AppConstants.API_QUERY_CHECK_IN);
		String jsonString = gson.toJson(param);
		client.post(AppConstants.SERVICE_URL, jsonString, new SignInLoadCallback(this, gson));
	}

	/**
	 * This posts the add-points request for the same stored user_id and hands the reply to
	 * SignInSubmitCallback.
	 */
	public void submitSignIn() {
		ApiClient client = new ApiClient();
		Gson gson = new Gson();
		RequestParam param = new RequestParam();
		Map<String, String> filter = new HashMap<String, String>();
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		filter.put("user_id", String.valueOf(sharedPreferences.getLong("user_id", 0L)));
		param.setParameter(filter);
		param.setSns(AppConstants.API_ADD_CHECK_INTEGRAL);
		String jsonString = gson.toJson(param);
		client.post(AppConstants.SERVICE_URL, jsonString, new SignInSubmitCallback(this, gson));
	}
}
