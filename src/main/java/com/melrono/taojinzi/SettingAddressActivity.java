/*
 * Edits and stores a delivery address: consignee name, phone, detail address and a province, city
 * and area choice. On create, saved values are read from the "UserInfo" preferences. The three
 * region lists are then loaded, each from a JSON string cached under its sns key or else by a POST
 * whose reply comes back through SettingAddressRegionCallback into handleRegionResponse. Once the
 * province, city and area lists in AppConstants are all non-empty, populateRegionViews rebuilds
 * the province list and the city and area lists filtered by parent id, selecting the saved ids or
 * else the first entry. The complete button checks the fields and writes the selections back to
 * the same preferences.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrono.taojinzi.http.ApiClient;
import com.melrono.taojinzi.entity.BaseResponse;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.DateDeserializer;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 收货地址
 */
public class SettingAddressActivity extends BaseActivity {
	private static final int REQUEST_PROVINCE   = 1;
	private static final int REQUEST_CITY       = 2;
	private static final int REQUEST_AREA       = 3;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置界面布局
		setContentView(R.layout.setting_address);

		loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);

		//加载保存的收货地址
		restoreSavedAddress();

		// Runs after restoreSavedAddress because a cached list is handled synchronously, and
		// populateRegionViews then needs provinceId, cityId and areaId already set.
		loadAddressData();
	}

	/**
	 * 加载地址数据
	 */
	private void loadAddressData() {
		// 依次加载省、市、区数据
		loadRegionData(AppConstants.API_QUERY_PROVINCE_LIST);
		// Each call may finish at once from cache or later from the network, so the replies can
		// arrive in any order; the views are filled by whichever reply leaves all three lists
		// non-empty.
		loadRegionData(AppConstants.API_QUERY_CITY_LIST);
		loadRegionData(AppConstants.API_QUERY_AREA_LIST);
	}

	/**
	 * 加载区域数据
	 * @param sns 数据源
	 */
	public void loadRegionData(String sns) {
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String cacheData = sharedPreferences.getString(sns, "");
		// A non-empty cached string is parsed directly with needCache false, so it is not written
		// back to preferences a second time.
		if (cacheData.length()>0) {
			handleRegionResponse(sns, cacheData, false);
		} else {
			ApiClient task = new ApiClient();
			Gson gson = new Gson();
			RequestParam param = new RequestParam();
			param.setParameter(new HashMap<String, String>());
			param.setSns(sns);
			String jsonString = gson.toJson(param);
			// The sns passed to the callback tells handleRegionResponse which of the three static
			// lists the reply belongs to.
			task.post(AppConstants.SERVICE_URL, jsonString, new SettingAddressRegionCallback(this, gson, sns));

		}
	}

	/**
	 * Parses a reply, caches it if asked, stores its first dataset's entity list into the static
	 * list chosen by sns, and fills the views once all three lists hold rows.
	 */
	void handleRegionResponse(String sns, String dataString, boolean needCache) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
			gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson  = gsonBuilder.create();
			// Dates in the reply are read with DateDeserializer and the "yyyy-MM-dd HH:mm:ss"
			// pattern.
			BaseResponse baseResponse = gson.fromJson(dataString, BaseResponse.class);
			// The raw JSON of a reply that holds rows is stored under the sns key, so later loads of
			// the same sns skip the network; an empty list is asked for again next time.
			if (needCache && baseResponse.getDataset() != null && baseResponse.getDataset().size() > 0
					&& baseResponse.getDataset().get(0).getEntity() != null
					&& baseResponse.getDataset().get(0).getEntity().size() > 0) {
				SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
				sharedPreferencesEdit.putString(sns, dataString);
				sharedPreferencesEdit.commit();
			}

			if (baseResponse.getDataset() != null && baseResponse.getDataset().size() > 0) {
				// Only the first dataset is used; its entities are read later as maps keyed by
				// field names such as "province_id" and "father".
				List entityList = baseResponse.getDataset().get(0).getEntity();
				// An sns that matches none of the three keys changes no list but still reaches the
				// completeness check below.
				if (AppConstants.API_QUERY_PROVINCE_LIST.equals(sns)) {
					AppConstants.PROVINCE_LIST = entityList;
				} else if(AppConstants.API_QUERY_CITY_LIST.equals(sns)) {
					AppConstants.CITY_LIST = entityList;
				} else if(AppConstants.API_QUERY_AREA_LIST.equals(sns)) {
					AppConstants.AREA_LIST = entityList;
				}
				// A refresh re-enters here for each list, so the views can be rebuilt more than
				// once; populateRegionViews clears its lists first for that reason.
				if (AppConstants.PROVINCE_LIST.size() > 0
					&& AppConstants.CITY_LIST.size() > 0
					&& AppConstants.AREA_LIST.size() > 0  ) {
					// 省、市、区数据齐全后填充界面
					populateRegionViews(provinceId,cityId,areaId);
					//结束动画
					loadingIcon.clearAnimation();
					//隐藏加载页面
					loadingPage.setVisibility(View.GONE);
				}
			}
	}

	/**
	 * 加载已保存的收货人信息
	 */
	private void restoreSavedAddress() {
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Ids default to an empty string when never saved, which populateRegionViews treats as
		// "select the first entry".
		provinceId = sharedPreferences.getString("provinceId", "");
		cityId = sharedPreferences.getString("cityId", "");
		areaId = sharedPreferences.getString("areaId", "");
		deliveryName.setText(sharedPreferences.getString("add_consignee", ""));
		deliveryDetailAddress.setText(sharedPreferences.getString("add_address", ""));
		deliveryPhone.setText(sharedPreferences.getString("add_mobile", ""));
	}

	/**
	 * 保存收货地址信息
	 */
	private void saveAddress() {
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
		// Needs all three RegionLists filled, since get at selectedIndex throws
		// IndexOutOfBoundsException on an empty list; click only calls this after the region texts
		// are set.
		sharedPreferencesEdit.putString("provinceId", provinceList.ids.get(provinceList.selectedIndex));
		sharedPreferencesEdit.putString("provinceName", provinceList.names.get(provinceList.selectedIndex));
		sharedPreferencesEdit.putString("cityId", cityList.ids.get(cityList.selectedIndex));
		sharedPreferencesEdit.putString("cityName", cityList.names.get(cityList.selectedIndex));
		sharedPreferencesEdit.putString("areaId", areaList.ids.get(areaList.selectedIndex));
		sharedPreferencesEdit.putString("areaName", areaList.names.get(areaList.selectedIndex));

		sharedPreferencesEdit.putString("add_consignee", deliveryName.getText().toString());
		sharedPreferencesEdit.putString("add_mobile", deliveryPhone.getText().toString());
		sharedPreferencesEdit.putString("add_address", deliveryDetailAddress.getText().toString());
		// commit writes synchronously, so the values are stored before finish is called.
		sharedPreferencesEdit.commit();
	}

	/**
	 * 填充省市区列表并选中已保存的项
	 * @param provinceId 省份ID
	 * @param cityId 城市ID
	 * @param areaId 区县ID
	 */
	private void populateRegionViews(String provinceId, String cityId, String areaId) {
		// 省份
		if (provinceId != null) {
			// Cleared like the city and area lists, as this runs again on every reply and refresh.
			provinceList.ids.removeAll(provinceList.ids);
			provinceList.names.removeAll(provinceList.names);
			int provinceCount = 0;
			// Example: entries with province_id "11" and "12" and a saved id "12" give
			// selectedIndex 1 and show the second name; an empty saved id selects index 0.
			for (Map provinceInfo : AppConstants.PROVINCE_LIST) {
				((List) provinceList.ids).add(provinceInfo.get("province_id"));
				((List) provinceList.names).add(provinceInfo.get("province"));
				if (provinceId.equals(provinceInfo.get("province_id"))
					|| (provinceId.length() <= 0 && provinceCount == 0)) {
					provinceList.selectedIndex = provinceCount;
					provinceText.setText(provinceList.names.get(provinceCount));
				}
				provinceCount++;
			}
		}

		//城市
		if (cityId != null) {
			// With no saved province, cities are filtered by the province selected in the loop
			// above.
			if (provinceId == null || provinceId.length() <= 0) {
				provinceId = provinceList.ids.get(provinceList.selectedIndex);
			}
			cityList.ids.removeAll(cityList.ids);
			cityList.names.removeAll(cityList.names);
			// Reset to 0 so an index left from an earlier, longer city list cannot point past the
			// new one.
			cityList.selectedIndex = 0;
			int cityCount = 0;
			for (Map cityInfo : AppConstants.CITY_LIST) {
				// Only cities whose "father" equals the province id are kept, and cityCount counts
				// just those, so selectedIndex indexes the filtered list; for province "12", only
				// cities with father "12" appear.
				if (provinceId.equals(cityInfo.get("father"))) {
					((List) cityList.ids).add(cityInfo.get("city_id"));
					((List) cityList.names).add(cityInfo.get("city"));
					if (cityId.equals(cityInfo.get("city_id"))
						|| (cityId.length() <= 0 && cityCount == 0)) {
						cityList.selectedIndex = cityCount;
						cityText.setText(cityList.names.get(cityCount));
					}
					cityCount++;
				}
			}
		}

		// 区域
		if (areaId != null && cityList.ids != null && cityList.ids.size() > 0) {
			// With no saved city, areas are filtered by the city selected above.
			if (cityId == null || cityId.length() <= 0) {
				cityId = cityList.ids.get(cityList.selectedIndex);
			}
			areaList.ids.removeAll(areaList.ids);
			areaList.names.removeAll(areaList.names);
			areaList.selectedIndex = 0;
			int areaCount = 0;
			for (Map areaInfo : AppConstants.AREA_LIST) {
				// Areas are kept only where "father" equals the city id, indexed the same way as
				// the city list.
				if (cityId.equals(areaInfo.get("father"))) {
					((List) areaList.ids).add(areaInfo.get("area_id"));
					((List) areaList.names).add(areaInfo.get("area"));
					if (areaId.equals(areaInfo.get("area_id"))
						|| (areaId.length() <= 0 && areaCount == 0)) {
						areaList.selectedIndex = areaCount;
						areaText.setText(areaList.names.get(areaCount));
					}
					areaCount++;
				}
			}
		}
	}

	/**
	 * UI点击方法
	 *
	 * @param view 点击的View
	 */
	public void clickAddress(View view) {
	}


	/**
	 * UI点击方法
	 *
	 * @param view 点击的View
	 */
	public void click(View view) {
		// Back leaves without saving anything.
		if (view.getId() == R.id.pre) {
			this.finish();
		} else if (view.getId() == R.id.complete) {
			if (deliveryName.getText() == null || deliveryName.getText().length() <= 0) {
				Toast.makeText(this, "收货人姓名不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (deliveryPhone.getText() == null || deliveryPhone.getText().length() <= 0) {
				Toast.makeText(this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (deliveryDetailAddress.getText() == null || deliveryDetailAddress.getText().length() <= 0) {
				Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each region text must be longer than one character.
			if (!(provinceText.getText().toString().length() > 1 && cityText.getText().toString().length() > 1 && areaText.getText().toString().length() > 1)) {
				Toast.makeText(this, "请先填写完整的省市区信息！", Toast.LENGTH_SHORT).show();
				return;
			}

			//设置收货人信息
			saveAddress();
			this.finish();
		} else if (view.getId() == R.id.refresh_icon) {
			// Reloads all three lists; any sns already cached is read from preferences again
			// instead of the network.
			loadAddressData();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new SettingAddressHandler(this);

	/**
	 * 省市列表
	 */
	private static class RegionList {
		/**
		 * ids and names are parallel lists: the same index gives an entry's id and its display
		 * name, and selectedIndex points into both.
		 */
		public List<String> ids = new ArrayList<String>();
		public List<String> names = new ArrayList<String>();
		public int selectedIndex = 0;
	}

	/**
	 * 加载控制器
	 */
	com.melrono.taojinzi.util.LoadingIndicator loadingController;

	@ViewInject(click = "", id = R.id.province_text)
	private TextView  provinceText;

	@ViewInject(click = "", id = R.id.city_text)
	private TextView cityText;

	@ViewInject(click = "", id = R.id.area_text)
	private TextView areaText;

	@ViewInject(click = "", id = R.id.delivery_name)
	private EditText deliveryName;

	@ViewInject(click = "", id = R.id.delivery_phone)
	private EditText deliveryPhone;

	@ViewInject(click = "", id=R.id.delivery_detail_address)
	private EditText deliveryDetailAddress;

	/**
	 * 加载控制相关UI控件
	 */
	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;

	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	private RegionList provinceList = new RegionList();
	private RegionList cityList = new RegionList();
	private RegionList areaList = new RegionList();
	/**
	 * Filled from preferences on create; an empty string means no saved choice.
	 */
	private String provinceId="";
	private String cityId="";
	private String areaId="";
}
