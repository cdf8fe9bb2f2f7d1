/*
 * Hosts the app's four main screens in a TabHost and draws its own bottom bar: each of the four
 * click areas switches the host to one tag (A_TAB to D_TAB) and recolours the icons and text. The
 * tab host and the running instance live in static fields so other code can reach them. Start
 * extras can open a given tab by pageIndex or, with "skip", also launch MessageActivity. The
 * selected index is saved and restored across recreation, and the back key exits only after a
 * second press within two seconds.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;

public class MainActivity extends TabActivity {

	/**
	 * Set in setupTabs; static so other classes can switch tabs through MainActivity.tabHost.
	 */
	public static TabHost tabHost;
	/**
	 * Holds the most recently created MainActivity and is cleared in onDestroy.
	 */
	private static MainActivity instance;
	private ImageView mallIcon, scoreIcon, userIcon, entrepreneursIcon;// 四个tab的图片
	private LinearLayout mallArea, scoreArea, userArea, entrepreneursArea; // 四个Tab的点击区域
	private TextView mallText, scoreText, userText, entrepreneursText;// 四个Tab的文字

	private Intent mallIntent, cartIntent, discoverIntent, userIntent;

	/**
	 * Updated by every updateTabIcons call; it is what onSaveInstanceState stores.
	 */
	private int currentIndex = 0;
	/**
	 * Starts at 0, so the first back press is always far more than two seconds after it and only
	 * shows the toast.
	 */
	private long lastBackPressTime = 0;

	public static MainActivity getInstance() {
		return instance;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		setContentView(R.layout.activity_main);
		// With a true "skip" extra, MessageActivity is started on top while this activity still
		// finishes setting up beneath it.
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("skip")) {
			Intent intent = new Intent(this, MessageActivity.class);
			intent.putExtra("skip", true);
			startActivity(intent);
		}
		mallArea = (LinearLayout) findViewById(R.id.mall_area);
		scoreArea = (LinearLayout) findViewById(R.id.score_area);
		userArea = (LinearLayout) findViewById(R.id.user_area);
		entrepreneursArea = (LinearLayout) findViewById(R.id.entrepreneurs_area);
		mallIcon = (ImageView) findViewById(R.id.img_mall);
		scoreIcon = (ImageView) findViewById(R.id.img_score);
		userIcon = (ImageView) findViewById(R.id.img_user);
		entrepreneursIcon = (ImageView) findViewById(R.id.img_entrepreneurs);
		mallText = (TextView) findViewById(R.id.text_mall);
		scoreText = (TextView) findViewById(R.id.text_score);
		userText = (TextView) findViewById(R.id.text_user);
		entrepreneursText = (TextView) findViewById(R.id.text_entrepreneurs);
		mallIntent = new Intent(this, MallActivity.class);
		cartIntent = new Intent(this, CartActivity.class);
		discoverIntent = new Intent(this, DiscoverActivity.class);
		userIntent = new Intent(this, UserActivity.class);
		// Indices 0 to 3 match the cases in TabClickListener, selectTab and updateTabIcons.
		this.mallArea.setOnClickListener(new TabClickListener(0));
		this.scoreArea.setOnClickListener(new TabClickListener(1));
		this.userArea.setOnClickListener(new TabClickListener(2));
		this.entrepreneursArea.setOnClickListener(new TabClickListener(3));
		// Must run after the four intents are built, since each tab spec takes one of them as its
		// content.
		setupTabs();

		Bundle bundle = getIntent().getExtras();
		// pageIndex 0 or a missing value has no case, because the host already shows A_TAB, the
		// first tab added.
		int pageIndex = bundle != null ? bundle.getInt("pageIndex", 0) : 0;
		switch (pageIndex) {
		case 1:
			MainActivity.tabHost.setCurrentTabByTag("B_TAB");
			updateTabIcons(1);
			break;
		case 2:
			MainActivity.tabHost.setCurrentTabByTag("C_TAB");
			updateTabIcons(2);
			break;
		case 3:
			MainActivity.tabHost.setCurrentTabByTag("D_TAB");
			updateTabIcons(3);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only cleared if no newer MainActivity has replaced this one, so a new instance is not
		// wiped out.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currIndex", this.currentIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the saved index and moves both the host and the bar to it.
			this.currentIndex = savedInstanceState.getInt("currIndex");
			this.selectTab(this.currentIndex);
		}
	}

	public void selectTab(int tabIndex) {
		switch (tabIndex) {
		case 0:
			tabHost.setCurrentTabByTag("A_TAB");
			this.updateTabIcons(0);
			break;
		case 1:
			tabHost.setCurrentTabByTag("B_TAB");
			this.updateTabIcons(1);
			break;
		case 2:
			tabHost.setCurrentTabByTag("C_TAB");
			this.updateTabIcons(2);
			break;
		case 3:
			tabHost.setCurrentTabByTag("D_TAB");
			this.updateTabIcons(3);
			break;
		default:
			break;
		}
	}

	public void updateTabIcons(int tabIndex) {
		switch (tabIndex) {
		case 0:
			// The chosen tab gets its "_p" drawable and the sys_main colour; the other three get
			// their "_n" drawable and grey #a2a2a2.
			mallIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mall_p));
			mallText.setTextColor(getResources().getColor(R.color.sys_main));
			scoreIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_score_n));
			scoreText.setTextColor(Color.parseColor("#a2a2a2"));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_user_n));
			userText.setTextColor(Color.parseColor("#a2a2a2"));
			entrepreneursIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_entrepreneurs_n));
			entrepreneursText.setTextColor(Color.parseColor("#a2a2a2"));
			break;
		case 1:
			scoreIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_score_p));
			scoreText.setTextColor(getResources().getColor(R.color.sys_main));
			mallIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mall_n));
			mallText.setTextColor(Color.parseColor("#a2a2a2"));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_user_n));
			userText.setTextColor(Color.parseColor("#a2a2a2"));
			entrepreneursIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_entrepreneurs_n));
			entrepreneursText.setTextColor(Color.parseColor("#a2a2a2"));
			break;
		case 2:
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_user_p));
			userText.setTextColor(getResources().getColor(R.color.sys_main));
			mallIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mall_n));
			mallText.setTextColor(Color.parseColor("#a2a2a2"));
			scoreIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_score_n));
			scoreText.setTextColor(Color.parseColor("#a2a2a2"));
			entrepreneursIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_entrepreneurs_n));
			entrepreneursText.setTextColor(Color.parseColor("#a2a2a2"));
			break;
		case 3:
			entrepreneursIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_entrepreneurs_p));
			entrepreneursText.setTextColor(getResources().getColor(R.color.sys_main));
			mallIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mall_n));
			mallText.setTextColor(Color.parseColor("#a2a2a2"));
			scoreIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_score_n));
			scoreText.setTextColor(Color.parseColor("#a2a2a2"));
			userIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_user_n));
			userText.setTextColor(Color.parseColor("#a2a2a2"));
			break;
		default:
			break;
		}
		// Saved even for an index with no case, in which case no icons change.
		this.currentIndex = tabIndex;
	}

	public class TabClickListener implements View.OnClickListener {
		int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			switch (this.tabIndex) {
			case 0:
				MainActivity.tabHost.setCurrentTabByTag("A_TAB");
				updateTabIcons(0);
				break;
			case 1:
				// The second tab opens only for a logged-in user; otherwise the login screen opens
				// and the current tab and icons stay as they were.
				if (CommonUtils.isLoggedIn(MainActivity.this)) {
					MainActivity.tabHost.setCurrentTabByTag("B_TAB");
					updateTabIcons(1);
					break;
				} else {
					startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
					break;
				}
			case 2:
				MainActivity.tabHost.setCurrentTabByTag("C_TAB");
				updateTabIcons(2);
				break;
			case 3:
				MainActivity.tabHost.setCurrentTabByTag("D_TAB");
				updateTabIcons(3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化tab
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		// The bar areas map to these tags in order: mall to MallActivity, score to CartActivity,
		// user to DiscoverActivity, entrepreneurs to UserActivity.
		tabHost.addTab(createTabSpec("A_TAB", R.string.tab_a_text, R.drawable.tab_mall_n, mallIntent));
		tabHost.addTab(createTabSpec("B_TAB", R.string.tab_b_text, R.drawable.tab_score_n, cartIntent));
		tabHost.addTab(createTabSpec("C_TAB", R.string.tab_c_text, R.drawable.tab_user_n, discoverIntent));
		tabHost.addTab(createTabSpec("D_TAB", R.string.tab_d_text, R.drawable.tab_entrepreneurs_n, userIntent));

	}

	private TabHost.TabSpec createTabSpec(String tag, int resId, int icon, Intent content) {
		// The indicator uses the string and drawable resource ids, and each tab's content is an
		// activity started from the given intent.
		return tabHost.newTabSpec(tag).setIndicator(getString(resId), getResources().getDrawable(icon)).setContent(content);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is taken over; all other keys and actions go to the normal
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.exitOnDoubleBack();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 双击退出
	 */
	private void exitOnDoubleBack() {
		long curTime = System.currentTimeMillis();
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms (1500
		// apart) exits; a press at 12500 ms instead (2500 apart) shows the toast again.
		if (curTime - this.lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出淘金子商城", Toast.LENGTH_SHORT).show();
			this.lastBackPressTime = System.currentTimeMillis();
		} else {
			TJZApplication.getInstance().exitApp();
		}
	}
}
