/*
 * Detail screen for redeeming one goods item with points. onCreate reads two JSON strings from the
 * intent extras, goods and userIntegral, and showGoodsDetail parses both with Gson to fill the
 * views and the goodsInfo map. onResume calls refreshAddress, which reads the delivery address
 * from the UserInfo preferences, so an address saved in SettingAddressActivity appears on return.
 * Submit needs all nine address fields (hasAddress), then submitOrder posts an integral order
 * built from goodsInfo and those preferences.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.entity.SimpleResponse;
import com.melrono.taojinzi.http.ApiClient;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ScoreGoodsDetailActivity extends BaseActivity{
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private static final int STATE_THREE = 3;
	
	LoadingIndicator loadingHelper;
	//fiels of name
	@ViewInject(id = R.id.name, click = "")
	private TextView nameText;
	//fiels of score
	@ViewInject(id = R.id.score, click = "")
	private TextView scoreText;
	//fiels of amount
	@ViewInject(id = R.id.amount, click = "")
	private TextView amountText;
	//fiels of icon
	@ViewInject(id = R.id.icon, click = "")
	private ImageView icon;
	
	//fields of tip_address
	@ViewInject(id = R.id.tip_address, click = "")
	private TextView tipAddress;
	//fields of address_info
	@ViewInject(id = R.id.address_info, click = "")
	private RelativeLayout addressInfo;
	//fields of delivery_name
	@ViewInject(id = R.id.delivery_name, click = "")
	private TextView deliveryName;
	//fields of delivery_tel
	@ViewInject(id = R.id.delivery_tel, click = "")
	private TextView deliveryTel;
	//fields of detail_address
	@ViewInject(id = R.id.detail_address, click = "")
	private TextView detailAddress;
	
	//fields of total_score
	@ViewInject(id = R.id.total_score, click = "")
	private TextView totalScore;
	//fields of reduce_score
	@ViewInject(id = R.id.reduce_score, click = "")
	private TextView reduceScore;
	//fiels of loading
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
	
	private FinalBitmap imageLoader;
	
	/**
	 * One order line; empty until showGoodsDetail finds goods data, and sent by submitOrder as the
	 * only item in order_goods.
	 */
	private Map<String, String> goodsInfo = new HashMap<String, String>();
	
	@SuppressLint("HandlerLeak")
	Handler  handler = new GoodsDetailHandler(this);

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_goods_detail);	
		
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		imageLoader = FinalBitmap.create(this);
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the views stay as laid out and goodsInfo stays empty.
		if(bundle != null){
			
			String goodsData = bundle.getString("goods", "");
			String userData = bundle.getString("userIntegral", "");

			showGoodsDetail(goodsData, userData);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on the first display too, and again after returning from the address screen.
		refreshAddress();
	}
	
	/**
	 * Shows the loading page and animation, then posts the order; the address comes from the
	 * UserInfo preferences, the same keys hasAddress checks.
	 */
	private void submitOrder(){
		SharedPreferences settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		loadingPage.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(CommonUtils.getTipAnimation(this));

		String url = AppConstants.SERVICE_URL;
		
		ApiClient client = new ApiClient();
		Gson gson = new Gson();
		RequestParam requestParam = new RequestParam();
		Map<String, Object> parameter = new HashMap<String, Object>();
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		
		// The order holds exactly one goods line.
		goods.add(goodsInfo);
		
		parameter.put("order_goods", goods);
		// Sent as a string; a missing mchat_id becomes "0".
		parameter.put("mchat_id", settings.getLong("mchat_id", 0) + "");
		parameter.put("pay_name", "");
		parameter.put("pay_id", "");
		// Order and pay amounts both use the goods price; with goodsInfo empty both are null.
		parameter.put("order_amount", goodsInfo.get("price"));
		parameter.put("pay_amount",  goodsInfo.get("price"));
		parameter.put("discount", "");
		parameter.put("consignee", settings.getString("add_consignee", ""));
		parameter.put("province_id", settings.getString("provinceId", ""));
		parameter.put("province_name", settings.getString("provinceName", ""));
		parameter.put("city_id", settings.getString("cityId", ""));
		parameter.put("city_name", settings.getString("cityName", ""));
		parameter.put("district_id", settings.getString("areaId", ""));
		parameter.put("district_name", settings.getString("areaName", ""));
		parameter.put("address", settings.getString("add_address", ""));
		parameter.put("mobile", settings.getString("add_mobile", ""));
		
		requestParam.setParameter(parameter);
		requestParam.setSns(
				AppConstants.API_CREATE_INTEGRAL_ORDER
				);

		String jsonString = gson.toJson(requestParam);
		
		client.post(url, jsonString, new ScoreOrderSubmitCallback(this));
	}
	
	public void refreshAddress(){
		// An incomplete address leaves the hint and address views as they were.
		if(this.hasAddress()){
			tipAddress.setVisibility(View.GONE);
			addressInfo.setVisibility(View.VISIBLE);
			
			SharedPreferences settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			deliveryName.setText(settings.getString("add_consignee", ""));
			deliveryTel.setText(settings.getString("add_mobile", ""));
			// Parts are joined with no separator, e.g. province, city, district and street run
			// together.
			detailAddress.setText(settings.getString("provinceName", "") + settings.getString("cityName", "") + 
					settings.getString("areaName", "") + settings.getString("add_address", ""));
		}
	}
	
	private boolean hasAddress(){
		SharedPreferences settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		
		String provinceId = settings.getString("provinceId", "");
		String provinceName = settings.getString("provinceName", "");
		String cityId = settings.getString("cityId", "");
		String cityName = settings.getString("cityName", "");
		String areaId = settings.getString("areaId", "");
		String areaName = settings.getString("areaName", "");
		String name = settings.getString("add_consignee", "");
		String address = settings.getString("add_address", "");
		String tel = settings.getString("add_mobile", "");
		
		// True only when all nine values are non-empty; an empty street alone makes it false.
		return ((provinceId.length() > 0) && (provinceName.length() > 0) && (cityId.length() > 0) && (cityName.length() > 0) && (areaId.length() > 0) &&
				(areaName.length() > 0) && (name.length() > 0) && (tel.length() > 0) && (address.length() > 0));
	}
	
	private void showGoodsDetail(String goodsData, String userData){
		
		Gson gson = new Gson();
		// The goods JSON is expected as a SimpleResponse whose dataset holds BaseEntity objects.
		SimpleResponse response = gson.fromJson(goodsData, SimpleResponse.class);
		
		if(response.getDataset() != null && response.getDataset().size() > 0){
			BaseEntity entity = (BaseEntity) response.getDataset().get(0);
			
			if(entity.getEntity() != null && entity.getEntity().size() > 0){
				// Only the first map of the first entity is shown; other entries are ignored.
				Map<String, String> info = (Map<String, String>)entity.getEntity().get(0);
				
				imageLoader.display(icon, CommonUtils.toText(info.get("goods_img")));
				nameText.setText(CommonUtils.toText(info.get("goods_name")));
				scoreText.setText(CommonUtils.toText(info.get("exchange_integral")) + "积分兑换");
				amountText.setText("剩余：" + CommonUtils.toText(info.get("stock_num")) + "件");
				
				// Shows the points this exchange deducts, as a minus sign before
				// exchange_integral.
				reduceScore.setText("-" + CommonUtils.toText(info.get("exchange_integral")));
				
				// Quantity is fixed at 1, sku_id at 0 and sku_value empty, so each order is for
				// one unit with no variant.
				goodsInfo.put("goods_id", CommonUtils.toText(info.get("goods_id")));
				goodsInfo.put("goods_number", "1");
				goodsInfo.put("goods_integral", CommonUtils.toText(info.get("exchange_integral")));
				goodsInfo.put("price", CommonUtils.toText(info.get("price")));
				goodsInfo.put("sku_id", "0");
				goodsInfo.put("sku_value", "");
			}
		}
		
		// The second extra is read from its parameter map, and its integral value is formatted by
		// CommonUtils.formatScore.
		response = gson.fromJson(userData, SimpleResponse.class);
		Map info = response.getParameter();

		totalScore.setText("您目前的总积分为：" + CommonUtils.formatScore(info.get("integral")));
	}
	
	/**
	 * Submit shows a toast when the address is incomplete; otherwise it sends the order.
	 */
	public void click(View view)
	{
		if (view.getId() == R.id.pre)
		{
			finish();
		}
		else if (view.getId() == R.id.address_area) {
			// Opens the address screen; on return onResume shows the saved address.
			Intent intent = new Intent(this, SettingAddressActivity.class);
			
			startActivity(intent);
			
		} else if (view.getId() == R.id.submit){
			if(!hasAddress())
				Toast.makeText(this, "请先填写完整的收获地址！", Toast.LENGTH_LONG).show();
			else
				submitOrder();
		} 
	}
}
