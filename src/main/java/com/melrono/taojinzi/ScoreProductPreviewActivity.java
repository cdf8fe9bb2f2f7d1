/*
 * Shows one integral-exchange product and lets the user go on to order it once the goods-detail
 * response has arrived. onCreate makes the gallery a screen-wide square and fits the scroll view
 * above a 100dp strip. loadContent then sends a goods-detail request and a balance request, and
 * each one starts the loading indicator. showProduct takes the goods response and keeps it as
 * JSON. It fills in the title, price and required points, builds a banner carousel from the image
 * list, and enables the order button when a known balance covers the price. The order and detail
 * branches of click read what showProduct stored, so they depend on it having run.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryIntegralGoodsDetailRequest;
import com.melrono.taojinzi.api.request.QueryIntegralBalanceRequest;
import com.melrono.taojinzi.util.DateDeserializer;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ScoreProductPreviewActivity extends BaseActivity {
	@ViewInject(id = R.id.home_gallery, click = "")
	private RelativeLayout galleryContainer;
	@ViewInject(id = R.id.goods_title, click = "")
	private TextView goodsTitleText;
	@ViewInject(id = R.id.price_text, click = "")
	private TextView priceText;
	@ViewInject(id = R.id.product_integral, click = "")
	private TextView exchangeIntegralText;
	@ViewInject(id = R.id.user_integral, click = "")
	TextView userIntegralText;
	@ViewInject(id = R.id.order, click = "")
	Button orderButton;
	
	// loading
	private static final int STATE_LOADING = 1;
	private static final int STATE_READY = 2;
	private static final int STATE_ERROR = 3;
	@ViewInject(id = R.id.scroll, click = "")
	private ScrollView scrollView;
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	LoadingIndicator loadingHelper;
	// banners
	private RelativeLayout galleryLayout;
	private AdGalleryPopup imageCarousel;

	private String goodsId;

	/**
	 * Holds the first row of the first dataset of the goods response and is set by showProduct.
	 * The detail branch of click reads goods_desc from it, so it is null until a row has been
	 * shown.
	 */
	private Map<String,?> productMap; 
	@SuppressLint("HandlerLeak")
	private Handler handler = new ScorePreviewLoadingHandler(this);
	
	/**
	 * -1 means the value is not yet known; showProduct compares the two only when userIntegral is
	 * not -1.
	 */
	long exchangeIntegral = -1;
	long userIntegral = -1;
	
	/**
	 * Holds the whole goods response as JSON and is sent on as the "goods" extra when ordering; it
	 * is "" until showProduct runs.
	 */
	private String productJson = "";
	String userIntegralJson="";
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_product_preview);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout,
				refreshLayout, this);

		// The intent must carry extras. After the login redirect the id comes under "data".
		goodsId = getIntent().getExtras().getString("goods_id", getIntent().getStringExtra("data"));
		
		DisplayMetrics dm = CommonUtils.getDisplayMetrics(this);
		int screenWidth = dm.widthPixels;
		// Width and height are both the screen width, so a 720px-wide screen gets a 720x720
		// gallery.
		LinearLayout.LayoutParams galleryContainerParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth
				);
		galleryContainer.setLayoutParams(galleryContainerParams);
		
		int screenHeight = dm.heightPixels;
		// Height is the screen minus 100dp and the status bar: with a 1280px screen, 100dp at
		// 200px and a 50px bar, the scroll view is 1030px tall.
		RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(screenWidth,screenHeight-CommonUtils.dip2px(this, 100)-CommonUtils.getStatusBarHeight(this));
		scrollView.setLayoutParams(scrollViewParam);

		loadContent();
	}
	
	/**
	 * The refresh icon also calls this to retry, so each call sends both requests again.
	 */
	private void loadContent() {
		loadProduct(goodsId);
		loadUserIntegral();
	}
	
	private void loadUserIntegral() {
		QueryIntegralBalanceRequest integralRequest = new QueryIntegralBalanceRequest(new ScorePreviewIntegralListener(this), new ScorePreviewIntegralErrorListener(this));
		loadingHelper.startLoading();
		addRequest(integralRequest, true);
	}

	private void loadProduct(String goodsId) {
		QueryIntegralGoodsDetailRequest feedRequest = new QueryIntegralGoodsDetailRequest(new ScorePreviewGoodsListener(this),
				new ScorePreviewGoodsErrorListener(this));
		feedRequest.getRequestParam().setParameter(Collections.singletonMap("goods_id", goodsId));
		loadingHelper.startLoading();

		addRequest(feedRequest, true);
	}
	
	//显示商品
	void showProduct(APIResponse<Object> response) {
		// This is serialized before the dataset checks, so productJson is filled even when no
		// product row comes back.
		productJson = new Gson().toJson(response);
		// This Gson, with its date adapter and format, is used only to parse the image list below.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		if (response.dataset != null && response.dataset.size() > 0) {
			List<?> list = response.dataset.get(0).getEntity();
			if (list.size() > 0) {
				productMap = (Map<String, ?>)list.get(0);
				// "img_list" holds JSON text, not a list, and is parsed into maps that carry a
				// "goods_img" key. A missing key is parsed as "[]", an empty list.
				List<Map<String, String>> imgMapList = gson.fromJson((productMap.get("img_list") == null ? "[]" : productMap.get("img_list").toString()), new ImageListTypeToken(this).getType());
				
				goodsTitleText.setText(CommonUtils.toStr(productMap.get("goods_name")));
				priceText.setText("￥"+CommonUtils.toStr(productMap.get("price")));
				exchangeIntegralText.setText("所需积分："+CommonUtils.toStr(productMap.get("exchange_integral")));
				
				// The price is read from this response, so the check below compares against the
				// product just shown.
				exchangeIntegral = CommonUtils.toLong(productMap.get("exchange_integral"));
				if(userIntegral != -1){
					// This only ever enables the button: with 150 points against a price of 200,
					// the button stays as the layout set it.
					if(userIntegral >= exchangeIntegral){
						orderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_exchange_button_press));
						orderButton.setClickable(true);
					}
				}
				
				// Each image becomes a banner with two empty fields and a flag of 1; with no
				// images both arrays are empty and no carousel is built.
				BannerItem[] bannerList = new BannerItem[imgMapList.size()];
				int[] isRecommended = new int[imgMapList.size()];
				for (int i=0; i<imgMapList.size(); i++) {
					bannerList[i] = new BannerItem(imgMapList.get(i).get("goods_img"), "", "");
					isRecommended[i] = 1;
				}
				
				// banners
				if (imgMapList.size() > 0) {
					galleryLayout = (RelativeLayout) findViewById(R.id.home_gallery);
					// The container is made unclickable and the gallery is disabled below, so the
					// banners are only for display.
					galleryLayout.setClickable(false);
					
					imageCarousel = new AdGalleryPopup(this, bannerList, isRecommended,null,2000);
					imageCarousel.getGallery().setEnabled(false);
					galleryLayout.addView(imageCarousel.getRoot());
				}
			}
		}
	}
	/**
	 * Dispatches on the clicked view id; any other id does nothing.
	 */
	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		}else if(view.getId() == R.id.order){
			Intent i = new Intent(this,ScoreGoodsDetailActivity.class);
			i.putExtra("goods", productJson);
			// This is "" unless userIntegralJson has been filled in.
			i.putExtra("userIntegral", userIntegralJson);
			startActivity(i);
		}else if(view.getId() == R.id.goto_detail){
			Intent i = new Intent(this,ProductDetailWebView.class);
			// goods_desc is passed as the page url, which needs productMap to have been set by
			// showProduct.
			i.putExtra("url", CommonUtils.toStr(productMap.get("goods_desc")));
			
			startActivity(i);
		}else if(view.getId() == R.id.refresh_icon){
			loadContent();
		}
	}
}
