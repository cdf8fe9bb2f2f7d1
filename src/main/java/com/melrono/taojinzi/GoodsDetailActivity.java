/*
 * Shows one product's detail screen, for either a normal priced product or one bought with points,
 * and lets the user pick a variant and quantity, add it to the cart or go on to a points purchase,
 * and share it. onCreate reads the product id, type and discount flag from the intent extras and
 * sends the detail request. goodsInfo is the shared map from which bindGoodsData fills the price
 * area, the image carousel, the variant picker and the description web page. Variant choice runs
 * through parallel lists indexed by attribute row (skuNames, selectedValues, skuButtons,
 * skuStates). A tap updates selectedValues, updateSelectedSku resolves the full combination to a
 * SKU, stock and price, and refreshSkuButtons greys out values that no in-stock SKU allows.
 * changeQuantity and the order button read stockNum, selectedSku and the picker's visibility, so
 * those must reflect the last selection before a purchase goes out.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.AddOrUpdateCartRequest;
import com.melrono.taojinzi.api.request.QueryCartTypeNumberRequest;
import com.melrono.taojinzi.api.request.RecommendGoodsDetailRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.FixGridLayout;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "GoodsDetailActivity";
    @ViewInject(id = R.id.title_text, click = "")
    private TextView titleText;
    @ViewInject(id = R.id.pre, click = "onClick")
    private LinearLayout backButton;
    @ViewInject(id = R.id.goods_detail_btn, click = "onClick")
    private RadioButton goodsDetailBtn;
    @ViewInject(id = R.id.goods_info_btn, click = "onClick")
    private RadioButton goodsInfoBtn;
    @ViewInject(id = R.id.select_number, click = "onClick")
    private LinearLayout selectNumber;
    @ViewInject(id = R.id.amount, click = "")
    TextView amountText;
    @ViewInject(id = R.id.cart_num, click = "")
    Button cartNumButton;
    @ViewInject(id = R.id.cart, click = "onClick")
    private RelativeLayout cartLayout;
    @ViewInject(id = R.id.order, click = "onClick")
    private Button orderButton;
    @ViewInject(id = R.id.sku_show, click = "onClick")
    private LinearLayout skuShow;
    @ViewInject(id = R.id.sku_title, click = "")
    private TextView skuTitle;
    @ViewInject(id = R.id.sku_selector, click = "")
    private TextView skuSelector;
    @ViewInject(id = R.id.goods_integral, click = "onClick")
    private TextView goodsIntegral;
    @ViewInject(id = R.id.webview, click = "onClick")
    private WebView webView;
    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;
    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;
    /**
     * Drives the loading page, its spinner icon and the refresh view; it is created in onCreate
     * once the injected views exist.
     */
    LoadingIndicator loadingIndicator;
    @ViewInject(id = R.id.refresh, click = "refreshClick")
    private LinearLayout refreshLayout;
    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;
    @ViewInject(id = R.id.sku_area, click = "")
    LinearLayout skuArea;
    @ViewInject(id = R.id.sku_buttons, click = "")
    private LinearLayout skuButtonsContainer;
    @ViewInject(id = R.id.sku_background, click = "")
    RelativeLayout skuBackground;
    @ViewInject(id = R.id.share_product_img, click = "")
    private ImageView shareProductImg;

    @ViewInject(id = R.id.price_layout, click = "")
    private LinearLayout priceLayout;
    @ViewInject(id = R.id.integral_layout, click = "")
    private RelativeLayout integralLayout;
    @ViewInject(id = R.id.gallery, click = "")
    private RelativeLayout gallery;
    @ViewInject(id = R.id.right_text, click = "shareClick")
    private TextView rightText;
    @ViewInject(id = R.id.parent_mchat_info, click = "shareClick")
    private LinearLayout parentMchatInfo;
    @ViewInject(id = R.id.parent_mchat_info_area, click = "shareClick")
    private RelativeLayout parentMchatInfoArea;
    @ViewInject(id = R.id.wechatmoments, click = "shareClick")
    private LinearLayout wechatMoments;
    @ViewInject(id = R.id.wechat, click = "shareClick")
    private LinearLayout wechat;
    @ViewInject(id = R.id.sinaweibo, click = "shareClick")
    private LinearLayout sinaWeibo;
    @ViewInject(id = R.id.qq, click = "shareClick")
    private LinearLayout qq;
    @ViewInject(id = R.id.qzone, click = "shareClick")
    private LinearLayout qzone;

    @ViewInject(id = R.id.goods_name_text, click = "")
    private TextView goodsNameText;
    @ViewInject(id = R.id.integral_text, click = "")
    private TextView integralText;
    @ViewInject(id = R.id.integral_purchase_number, click = "")
    private TextView integralPurchaseNumber;
    @ViewInject(id = R.id.reduce_price_text, click = "")
    private TextView reducePriceText;
    @ViewInject(id = R.id.original_price_text, click = "")
    private TextView originalPriceText;
    @ViewInject(id = R.id.save_price_text, click = "")
    private TextView savePriceText;
    @ViewInject(id = R.id.price_purchase_number, click = "")
    private TextView pricePurchaseNumber;
    /**
     * Loads remote images into views; bindGoodsData uses it for shareProductImg, which shareClick
     * later snapshots for the WeChat and Weibo shares.
     */
    private FinalBitmap bitmapLoader;

    /**
     * Comes from the goods_id extra and is an empty string when absent. It is sent with every
     * detail request and cart add, and substituted into the share and description URLs.
     */
    private String goodsId;
    /**
     * TYPE_NORMAL or TYPE_INTEGRAL from the type extra. It picks the detail endpoint and which
     * price block shows, and decides whether the order button adds to the cart or opens the points
     * purchase.
     */
    private int goodsType = TYPE_NORMAL;
    /**
     * Comes from the discount extra. For normal goods it selects the special detail endpoint and
     * makes the cart add send goods_type 2.
     */
    private boolean isDiscount = false;
    /**
     * Detail data for the product, which must be filled before bindGoodsData runs; onClick and
     * shareClick read it again later.
     */
    Map<String, Object> goodsInfo;

    /**
     * The running image carousel; loadBanner stops the previous one before building a new one.
     */
    private AdGalleryPopup adGalleryPopup = null;
    /**
     * Created on the first Weibo share and reused afterwards, so registerApp runs only at
     * creation.
     */
    private IWeiboShareAPI weiboShareApi;
    /**
     * Shared by the QQ and Qzone branches of shareClick and created lazily by whichever of them
     * runs first.
     */
    private Tencent tencentApi;

    /**
     * Values of the type extra. Any other value shows neither price block, and requestGoodsDetail
     * then leaves the request's endpoint unset.
     */
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_INTEGRAL = 2;

    /**
     * Stock for the current choice and the upper bound for changeQuantity. It starts at 1 and is
     * replaced from the goods data, from the default SKU or from the fully selected SKU.
     */
    int stockNum = 1;
    /**
     * If the raw sku_list JSON contains this text anywhere, parseSkus treats the list as one
     * default SKU and builds no picker.
     */
    private String defaultSkuMarker = "属性:默认";
    /**
     * True only when the product has real variants; it makes the first order press open the
     * picker.
     */
    private boolean hasSku = false;
    /**
     * The SKU map for the current full selection, or null while any attribute is unchosen or the
     * combination has no entry. For a default-SKU product it is the list's first entry.
     */
    private Map<String, String> selectedSku = null;
    /**
     * Maps each attribute name to its distinct values in first-seen order. The LinkedHashMap order
     * fixes the row index used by every per-row list below.
     */
    Map<String, List<String>> skuOptions = new LinkedHashMap<>();
    /**
     * Maps comma-joined values in row order, such as "red,L", to the SKU entry they came from.
     */
    Map<String, Map<String, String>> skuByValues = new LinkedHashMap<>();
    /**
     * Keys of each skuStates map: the selected value text, whether the row has a selection, and
     * the Button currently highlighted.
     */
    private final String valueKey = "value";
    private final String selectedKey = "isSel";
    private final String buttonKey = "button";
    /**
     * Holds one state map per attribute row, indexed like skuNames.
     */
    private List<Map<String, Object>> skuStates = new ArrayList<>();
    /**
     * Holds the buttons of each row, in the same order as that row's values in skuOptions.
     */
    private List<List<Button>> skuButtons = new ArrayList<>();
    /**
     * Value lists of the SKUs whose stock is above zero, one value per row position;
     * matchesAvailableSku filters these.
     */
    private List<List<String>> availableSkus = new ArrayList<>();
    /**
     * Chosen value per row, or an empty string when the row has none; updateSelectedSku and the
     * availability pass both read it.
     */
    private List<String> selectedValues = new ArrayList<>();
    /**
     * Attribute names in row order, used to list the rows that are still unchosen.
     */
    private List<String> skuNames = new ArrayList<>();
    private List<Map<String, String>> skuList;

    /**
     * Product price from the goods data; the cart request sends basePrice plus skuPrice.
     */
    private float basePrice = 0F;
    /**
     * Price of the fully selected SKU. It is reset to 0 whenever the selection is incomplete.
     */
    private float skuPrice = 0F;
    private int initialQuantity = 1;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new GoodsDetailHandler(this);

    /**
     * Whether the share panel is open; toggleSharePanel flips it on each call.
     */
    private boolean sharePanelShown = false;
    /**
     * ACTION_ADD increases the quantity; ACTION_REDUCE decreases it.
     */
    private static final int ACTION_ADD = 0;
    private static final int ACTION_REDUCE = 1;

    /**
     * Fills the title bar, reads the extras and starts the detail request with the loading page
     * showing. setPriceLayoutByType runs first, so the matching price block shows and the quantity
     * watcher is in place before any data is bound.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        loadingIndicator = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);

        // 引入图片加载框架
        bitmapLoader = FinalBitmap.create(this);

        // 修改标题
        titleText.setText("商品详情");
        rightText.setText("分享");
        // The intent must carry extras. goods_id defaults to an empty string, type to TYPE_NORMAL
        // and discount to false.
        Bundle bundle = getIntent().getExtras();
        // 获取商品id
        goodsId = bundle.getString("goods_id", "");
        goodsType = bundle.getInt("type", TYPE_NORMAL);
        isDiscount = bundle.getBoolean("discount", false);
        setPriceLayoutByType(goodsType);
        loadingIndicator.startLoading();
        requestGoodsDetail(goodsType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the cart badge reflects items added on other
        // screens.
        loadCartCount();
    }
    
    /**
     * ACTION_ADD adds one and ACTION_REDUCE removes one, as onClick uses them. An increase past
     * stockNum is undone with a toast, and a decrease stops at 1. With SKUs but none chosen, a
     * press opens the picker if it is hidden, and otherwise only shows a toast.
     */
    @SuppressLint("NewApi")
    public void changeQuantity(int action) {
        if (hasSku && selectedSku == null) {
            if (skuBackground.getVisibility() == View.GONE) {
                this.showSkuPanel(true);
            } else {
                Toast.makeText(GoodsDetailActivity.this, "请先选择商品属性！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // amountText is expected to hold a whole number, as this method, parseSkus and
            // updateSelectedSku write it; parseInt throws on other text.
            int curNum = Integer.parseInt(amountText.getText().toString());
            switch (action) {
            case ACTION_ADD:
                curNum++;
                // Example: with stockNum 3 and amount 3, ADD makes curNum 4, which exceeds 3, so
                // the toast shows and the value goes back to 3.
                if (stockNum < curNum) {
                    Toast.makeText(GoodsDetailActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                    curNum--;
                }
                break;
            case ACTION_REDUCE:
                if (curNum > 1) {
                    curNum--;
                }
                break;
            }
            amountText.setText("" + curNum);
        }
    }

    /**
     * Dispatches by view id. The tab ids only swap the checked radio button, the close ids hide
     * the picker, and the quantity ids go through changeQuantity. Order and cart need a login and
     * otherwise send the user to the login screen.
     */
    @Override
    public void onClick(View currentView) {
        if (currentView.getId() == R.id.goods_detail_btn) { // 商品详情
            goodsDetailBtn.setChecked(true);
            goodsInfoBtn.setChecked(false);
        } else if (currentView.getId() == R.id.goods_info_btn) { // 价格说明

            goodsDetailBtn.setChecked(false);
            goodsInfoBtn.setChecked(true);
        } else if (currentView.getId() == R.id.pre) { // activity后退
            finish();
        } else if (currentView.getId() == R.id.cursor) { // sku窗口区域&属性选择关闭
            showSkuPanel(false);
        } else if (currentView.getId() == R.id.reduce_button) {
            changeQuantity(ACTION_REDUCE);
        } else if (currentView.getId() == R.id.add_button) { // 增加1
            changeQuantity(ACTION_ADD);
        } else if (currentView.getId() == R.id.sku_background) {
            showSkuPanel(false);
        } else if (currentView.getId() == R.id.order) { // 提交订单
            // Order flow: a logged-out user goes to login. With variants, the first press opens
            // the picker, and a later press acts only once a full SKU is chosen and the picker is
            // visible.
            if (!CommonUtils.isLoggedIn(this)) {
                Intent it = new Intent(this, UserLoginActivity.class);
                startActivity(it);
            } else {
                if (hasSku && skuBackground.getVisibility() == View.GONE) {
                    showSkuPanel(true);
                } else if (!hasSku || (hasSku && selectedSku != null && skuBackground.getVisibility() == View.VISIBLE)) {
                    // The amount reaches 0 when updateSelectedSku clamps it to a SKU whose stock
                    // is 0.
                    if (CommonUtils.toLong(amountText.getText().toString()) <= 0) {
                        Toast.makeText(GoodsDetailActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                    } else {
                        // 关闭sku窗口
                        if (skuBackground.getVisibility() == View.VISIBLE) {
                            showSkuPanel(false);
                        }
                        if (goodsType == TYPE_NORMAL) {
                            // 点击加入购物车
                            SharedPreferences sp = GoodsDetailActivity.this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                            Map<String, String> params = new HashMap<>();
                            // mchat_id is read from the UserInfo preferences and becomes "0" when
                            // none is stored.
                            params.put("mchat_id", sp.getLong("mchat_id", 0) + "");
                            params.put("goods_id", goodsId);
                            // goods_type carries "2" only for discount goods and is empty
                            // otherwise.
                            params.put("goods_type", isDiscount?"2":"");
                            params.put("goods_number", amountText.getText().toString());
                            params.put("carttype", "add");
                            // A product without a chosen SKU, such as one with no sku_list, is
                            // sent with sku_id 0 and an empty sku_value.
                            if (selectedSku == null) {
                                params.put("sku_id", "0");
                                params.put("sku_value", "");
                            } else {
                                params.put("sku_id", CommonUtils.toInt(selectedSku.get("sku_id")) + "");
                                params.put("sku_value", CommonUtils.asString(selectedSku.get("sku_value")));
                            }
                            // Example: basePrice 10 and skuPrice 2.5 send "12.5". A default-SKU
                            // product keeps skuPrice at 0, so it sends only basePrice, such as
                            // "10.0".
                            params.put("price", (basePrice+skuPrice) + "");
                            addToCart(params);
                        } else if (goodsType == TYPE_INTEGRAL) {
                            // Points goods are never added to the cart. The choice goes to
                            // IntegralPurchaseActivity as string extras, including the points cost
                            // from goodsInfo.
                            Bundle bundle = new Bundle();
                            bundle.putString("goods_id", goodsId);
                            bundle.putString("goods_name", CommonUtils.asString(goodsInfo.get("goods_name")));
                            bundle.putString("goods_number", amountText.getText().toString());
                            bundle.putString("exchange_integral", CommonUtils.asString(goodsInfo.get("exchange_integral")));
                            if (selectedSku == null) {
                                bundle.putString("sku_id", "0");
                                bundle.putString("sku_value", "");
                            } else {
                                bundle.putString("sku_id", CommonUtils.toInt(selectedSku.get("sku_id")) + "");
                                bundle.putString("sku_value", CommonUtils.asString(selectedSku.get("sku_value")));
                            }
                            Intent it = new Intent(this, IntegralPurchaseActivity.class);
                            it.putExtras(bundle);
                            startActivity(it);
                        }
                    }
                }
            }
        } else if (currentView.getId() == R.id.cart) {
            // Logged-in users open the cart directly; others are sent to login with extras naming
            // CartActivity.
            if (CommonUtils.isLoggedIn(this)) {
                Intent i = new Intent(this, CartActivity.class);
                i.putExtra("pre", true);
                startActivity(i);
            } else {
                Intent it = new Intent(this, UserLoginActivity.class);
                it.putExtra("className", "CartActivity");
                it.putExtra("data", "");
                it.putExtra("pre", true);
                startActivity(it);
            }
        }
    }

    /**
     * 重新加载商品信息
     */
    public void refreshClick(View view) {
        // Restarts the loading page and repeats the detail and cart count requests, using the
        // goodsType read in onCreate.
        loadingIndicator.startLoading();
        requestGoodsDetail(goodsType);
        loadCartCount();
    }

    /**
     * 加载简介信息
     */
    private void loadDescriptionHtml(String descriptionHtml) {
        // The page comes from the GOODS_DETAIL_APP_URL template with #mchat_id# and #goods_id#
        // replaced; here a missing mchat_id becomes 1. Setting a plain WebViewClient keeps link
        // navigation inside this WebView, and JavaScript is enabled for the page.
        SharedPreferences sp = GoodsDetailActivity.this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(AppConstants.GOODS_DETAIL_APP_URL.replace("#mchat_id#", sp.getLong("mchat_id", 1)+"").replace("#goods_id#", goodsId));
    }

    /**
     * Shows the price block for normal goods or the points block for points goods; any other type
     * leaves both as laid out. It also attaches a new GoodsQuantityWatcher to amountText on each
     * call.
     */
    private void setPriceLayoutByType(int goodsType){
        if(goodsType == TYPE_NORMAL){
            priceLayout.setVisibility(View.VISIBLE);
            integralLayout.setVisibility(View.GONE);
        }else if(goodsType == TYPE_INTEGRAL){
            priceLayout.setVisibility(View.GONE);
            integralLayout.setVisibility(View.VISIBLE);
        }
        amountText.addTextChangedListener(new GoodsQuantityWatcher(this));
    }

    /**
     * 绑定商品数据到商品详情
     */
    final void bindGoodsData() {
    	// Fills the screen from goodsInfo: the type-specific price block first, then the share
    	// image, the name, the carousel, the SKU state and the description page.
    	if(goodsType == TYPE_NORMAL){
    		float price = CommonUtils.toFloat(goodsInfo.get("price"));
    		float shopPrice = CommonUtils.toFloat(goodsInfo.get("shop_price"));
    		reducePriceText.setText("￥"+CommonUtils.formatPrice(price));
    		// Savings are shop_price minus price. For example, shop_price 99 and price 79 show a
    		// saving of 20, in the text formatPrice returns.
    		savePriceText.setText("立省"+CommonUtils.formatPrice(shopPrice - price)+"元");
    		originalPriceText.setText("￥"+CommonUtils.formatPrice(shopPrice));
    		// Strikes through the original price so it reads as the old price next to the reduced
    		// one.
    		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    		pricePurchaseNumber.setText(CommonUtils.asString(goodsInfo.get("total_sales"))+"人已购买");
    		goodsIntegral.setText("可获得"+goodsInfo.get("goods_integral")+"积分");
    	}else if(goodsType == TYPE_INTEGRAL){
    		String exchangeIntegral = CommonUtils.asString(goodsInfo.get("exchange_integral"));
			String totalSales = CommonUtils.asString(goodsInfo.get("total_sales"));
			integralText.setText(exchangeIntegral);
			integralPurchaseNumber.setText(totalSales + "人已兑换");
			// Points goods have no cart, quantity picker or price comparison, so those views are
			// hidden and the order button becomes the exchange action.
			cartLayout.setVisibility(View.GONE);
			selectNumber.setVisibility(View.GONE);
			originalPriceText.setVisibility(View.GONE);
			savePriceText.setVisibility(View.GONE);
			orderButton.setText("立即兑换");
    	}
        bitmapLoader.display(shareProductImg, CommonUtils.asString(goodsInfo.get("goods_img")));
        goodsNameText.setText(CommonUtils.asString(goodsInfo.get("goods_name")));
        // loadBanner and parseSkus both read goodsInfo. parseSkus also resets amountText and the
        // stock that the order button checks.
        this.loadBanner();
        // sku
        this.parseSkus();
        this.loadDescriptionHtml(CommonUtils.asString(goodsInfo.get("goods_desc")));
    }

    /**
     * Sends params as the add-or-update cart request while a loading dialog shows. The response
     * goes to AddToCartResponseListener and errors go to AddToCartErrorListener.
     */
    public void addToCart(Map<String, String> params){
        AddOrUpdateCartRequest addToCartReq = new AddOrUpdateCartRequest(new AddToCartResponseListener(this), new AddToCartErrorListener(this));
        RequestParam reqParam = addToCartReq.getRequestParam();
        reqParam.setParameter(params);
        CommonUtil.showLoading(this, "正在添加...");
        addRequest(addToCartReq, true);
    }

    /**
     * Asks for the cart's item count; the result goes to GoodsDetailCartCountListener.
     */
    public void loadCartCount(){
        QueryCartTypeNumberRequest cartApiClient = new QueryCartTypeNumberRequest(new GoodsDetailCartCountListener(this), new NoOpGoodsDetailErrorListener(this));
        addRequest(cartApiClient, true);
    }

    /**
     * Chooses the detail endpoint by type. Normal goods use the special or the recommend endpoint,
     * depending on isDiscount, and send mchat_id, which is empty when logged out. Points goods use
     * the points endpoint with goods_id only. Responses reach GoodsDetailDataListener and failures
     * reach GoodsDetailLoadErrorListener.
     */
    private void requestGoodsDetail(int type) {

        RecommendGoodsDetailRequest goodsDetailApiClient = new RecommendGoodsDetailRequest(new GoodsDetailDataListener(this), new GoodsDetailLoadErrorListener(this));
        SharedPreferences sp = GoodsDetailActivity.this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        RequestParam reqParam = goodsDetailApiClient.getRequestParam();
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        if (type == TYPE_NORMAL) {
        	if(CommonUtils.isLoggedIn(this)){
        		params.put("mchat_id", sp.getLong("mchat_id", 0) + "");
        	}else{
        		params.put("mchat_id", "");
        	}
        	if(isDiscount){
        		reqParam.setSns(AppConstants.API_SPECIAL_GOODS_DETAIL);
        	}else{
        		reqParam.setSns(AppConstants.API_RECOMMEND_GOODS_DETAIL);
        	}
        } else if (type == TYPE_INTEGRAL) {
            reqParam.setSns(AppConstants.API_QUERY_INTEGRAL_GOODS_DETAIL_ACTION);
        }
        reqParam.setParameter(params);
        addRequest(goodsDetailApiClient, true);
    }

    /**
     * Decides how the product's variants work from the sku_list JSON. With no sku_list, stock
     * comes from the goods' own stock_num. A list containing defaultSkuMarker makes its first
     * entry the chosen SKU, and zero stock then disables the order button. Any other non-empty
     * list sets hasSku and builds the picker.
     */
    private void parseSkus() {
        Gson gson = new Gson();
        String skuJson = CommonUtils.asString(goodsInfo.get("sku_list"));
        // The amount is reset to the stockNum held before this parse, which is 1 on the first
        // load.
        amountText.setText("" + stockNum);
        basePrice = CommonUtils.toFloat(goodsInfo.get("price"));
        if (skuJson.length() > 0) {
            skuList = gson.fromJson(skuJson, new GoodsSkuListTypeToken(this).getType());
            if (skuList.size() > 0) {
                if (skuJson.indexOf(defaultSkuMarker) == -1) {
                    hasSku = true;
                    skuTitle.setText(CommonUtils.asString(goodsInfo.get("goods_name")));
                    this.buildSkuOptions();
                    this.buildSkuViews();
                } else {
                	selectedSku = skuList.get(0);
                    stockNum = CommonUtils.toInt(selectedSku.get("stock_num"));
                    // A sold-out default SKU greys the order button, relabels it and stops it
                    // taking clicks.
                    if(stockNum <= 0){
                    	orderButton.setBackgroundColor(this.getResources().getColor(R.color.color_main_background_grey));
                    	orderButton.setText("已抢完");
                    	orderButton.setClickable(false);
                    }
                }
            }
        } else {
        	stockNum = CommonUtils.toInt(goodsInfo.get("stock_num"));
        }
    }

    /**
     * Parses every sku_value into attribute rows. Example: once quotes are stripped,
     * "color:red,size:L" splits into the pairs color/red and size/L. That gives skuKey "red,L",
     * adds red under color and L under size if they are new, and makes curSku [red, L]. Pairs
     * without a colon are skipped.
     */
    private void buildSkuOptions(){
        for (Map<String, String> sku : skuList) {
            String skuValue = CommonUtils.asString(sku.get("sku_value")).replace("\"", "");
            String[] options = skuValue.split(",");
            String skuKey = "";
            List<String> curSku = new ArrayList<>();
            // Values are stored by position in curSku, so they line up with the skuOptions rows
            // only when every sku_value lists its attributes in the same order.
            for (int i = 0; i < options.length; i++) {
                String[] sov = options[i].split(":");
                if (sov.length >= 2) {
                    if (i == 0) {
                        skuKey = sov[1];
                    } else {
                        skuKey += "," + sov[1];
                    }
                    List<String> li = skuOptions.get(sov[0]);
                    if (li == null) {
                        li = new ArrayList<>();
                        li.add(sov[1]);
                        skuOptions.put(sov[0], li);
                    } else if (!li.contains(sov[1])) {
                        li.add(sov[1]);
                    }
                    curSku.add(sov[1]);
                }
            }
            // A later SKU with the same joined values replaces the earlier one.
            skuByValues.put(skuKey, sku);
            // Only SKUs with stock above zero can make a picker button clickable.
            if (CommonUtils.toLong(sku.get("stock_num")) > 0) {
                availableSkus.add(curSku);
            }
        }
    }

    /**
     * Builds one picker row per attribute, in skuOptions order: a title, a divider line and a grid
     * of value buttons. Each button's listener holds the row index j, which also indexes
     * skuStates, skuButtons, selectedValues and skuNames, so all four grow together here.
     */
    private void buildSkuViews(){
        Iterator<String> it = skuOptions.keySet().iterator();
        int j = 0;
        while (it.hasNext()) {
            String key = it.next();
            List<String> svos = skuOptions.get(key);
            Map<String, Object> ss = new HashMap<>();
            ss.put(selectedKey, false);
            ss.put(valueKey, "");
            ss.put(buttonKey, null);
            skuStates.add(ss);
            TextView tvkey = new TextView(this);
            tvkey.setText(key);
            tvkey.setTextSize(18f);
            tvkey.setTextColor(getResources().getColor(R.color.color_first_title));
            skuButtonsContainer.addView(tvkey);
            ImageView lineImg = new ImageView(this);
            // The divider is one pixel high, with 6dp of margin above and below.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(0, CommonUtils.dpToPx(this, 6), 0, CommonUtils.dpToPx(this, 6));
            lineImg.setLayoutParams(lp);
            lineImg.setBackgroundColor(getResources().getColor(R.color.color_line_grey));
            skuButtonsContainer.addView(lineImg);
            FixGridLayout gridLayout = new FixGridLayout(this);
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, CommonUtils.dpToPx(this, 5), 0, CommonUtils.dpToPx(this, 15));
            gridLayout.setLayoutParams(lp);
            gridLayout.setHorizontalSpacing(CommonUtils.dpToPx(this, 15));
            List<Button> li = new ArrayList<>();
            for (int k = 0; k < svos.size(); k++) {
                String svo = svos.get(k);
                // button載入畫面
                Button button = new Button(this);
                button.setOnClickListener(new SkuButtonClickListener(j));
                button.setText(svo);
                button.setTextSize(15f);
                button.setTextColor(getResources().getColor(R.color.color_first_title));
                button.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_white_circle_border_button));
                gridLayout.addView(button);
                li.add(button);
            }
            skuButtons.add(li);
            skuButtonsContainer.addView(gridLayout);
            selectedValues.add("");
            skuNames.add(key);
            j++;
        }
        // With nothing chosen yet, this shows the prompt that lists every attribute name.
        this.updateSelectedSku();
    }

    /**
     * 更新所选sku
     */
    private void updateSelectedSku() {
        // Splits the rows into chosen values and unchosen names, each joined with commas. Only
        // when no row is unchosen does it look the values up in skuByValues, whose keys use the
        // same row order. Example: selectedValues [red, L] gives "red,L", while [red, ""] puts the
        // size name in the prompt instead.
        String skuValues = "";
        String skus = "";
        String show;
        for (int i = 0; i < selectedValues.size(); i++) {
            if (selectedValues.get(i).length() <= 0) {
                skus += skuNames.get(i) + ",";
            } else {
                skuValues += selectedValues.get(i) + ",";
            }
        }
        if (skus.length() > 0) {
            skus = skus.substring(0, skus.length() - 1);
        }
        if (skuValues.length() > 0) {
            skuValues = skuValues.substring(0, skuValues.length() - 1);
        }
        if (skus.length() <= 0) {
            // An unknown combination leaves selectedSku null and keeps the previous stockNum in
            // the label.
            selectedSku = skuByValues.get(skuValues);
            if (selectedSku != null) {
                stockNum = CommonUtils.toInt(selectedSku.get("stock_num"));
                // Clamps the amount to the new stock: amount 5 with stock_num 3 becomes 3, and
                // stock 0 gives 0, which the order button then rejects.
                int num = CommonUtils.toLong(amountText.getText().toString()).intValue();
                if (CommonUtils.toLong(stockNum).longValue() < num) {
                    num = CommonUtils.toLong(stockNum).intValue();
                }
                amountText.setText("" + num);
                skuPrice = CommonUtils.toFloat(selectedSku.get("price"));
            }
            show = "（库存 " + stockNum + "）";
            skuSelector.setText(show);
        } else {
            show = "[" + skus + "]";
            show = "请选择 " + show + " （库存 " + stockNum + "）";
            skuSelector.setText(show);
            // An incomplete selection has no SKU and contributes no SKU price.
            selectedSku = null;
            skuPrice = 0F;
        }
    }

    /**
     * 刷新选择按钮
     */
    private void refreshSkuButtons() {
        // First greys and disables every button that is not its row's chosen value, leaving the
        // chosen ones highlighted. applySkuAvailability then re-enables the values that can still
        // reach an in-stock SKU.
        for (int i = 0; i < selectedValues.size(); i++) {
            String selected = selectedValues.get(i);
            List<Button> btns = skuButtons.get(i);
            for (int j = 0; j < btns.size(); j++) {
                Button btn = btns.get(j);
                if (CommonUtils.isEmpty(selected) || !selected.equals(btn.getText().toString())) {
                    btn.setTextColor(getResources().getColor(R.color.color_third_title));
                    btn.setClickable(false);
                    btn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_white_circle_border_unable_button));
                }
            }
        }
        this.applySkuAvailability(selectedValues, 0);
    }

    /**
     * 设置sku可用性
     */
    private void applySkuAvailability(List<String> ss, int start) {
        // Walks the rows from start onward. For each button in this row it tries the selection
        // with that button's value put in, and enables the button if some in-stock SKU fits,
        // leaving a chosen button's highlight alone. The walk goes down to the next row with the
        // trial selection when this row has no choice or the button is the chosen one, so later
        // rows are judged against the earlier values.
        if (start < ss.size()) {
            String selected = ss.get(start);
            List<Button> btns = skuButtons.get(start);
            for (int j = 0; j < btns.size(); j++) {
                Button btn = btns.get(j);
                List<String> skuSel = new ArrayList<>();
                skuSel.addAll(ss);
                skuSel.set(start, btn.getText().toString());
                // Example: in-stock [red,L] and [blue,M] with red chosen. In row 0, blue fits
                // [blue,""] and is enabled, and red is the choice, so the walk descends with
                // [red,""]. In row 1, L fits [red,L] and is enabled, while [red,M] fits nothing,
                // so M stays grey.
                if (this.matchesAvailableSku(skuSel)) {
                    if (CommonUtils.isEmpty(selected) || !selected.equals(btn.getText().toString())) {
                        btn.setTextColor(getResources().getColor(R.color.color_first_title));
                        btn.setClickable(true);
                        btn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_white_circle_border_button));
                    }
                    if (CommonUtils.isEmpty(selected) || selected.equals(btn.getText().toString())) {
                        applySkuAvailability(skuSel, start + 1);
                    }
                } else if (CommonUtils.isEmpty(selected)) {
                    applySkuAvailability(skuSel, start + 1);
                }
            }
        }
    }

    /**
     * 匹配可用sku
     */
    private boolean matchesAvailableSku(List<String> selections) {
        // Treats empty entries as wildcards. For each filled position it drops the in-stock SKUs
        // whose value there differs, scanning backwards so removals skip no entry, and it fails as
        // soon as none remain. An all-empty selection matches whenever any in-stock SKU exists.
        // Every availableSkus entry must hold at least as many values as selections has positions.
        boolean ret = false;
        List<List<String>> heaps = new ArrayList<>();
        heaps.addAll(availableSkus);
        for (int i = 0; i < selections.size(); i++) {
            String s = selections.get(i);
            for (int j = heaps.size() - 1; j >= 0; j--) {
                List<String> ras = heaps.get(j);
                if (!CommonUtils.isEmpty(s) && !s.equals(ras.get(i))) {
                    heaps.remove(j);
                }
            }
            if (heaps.size() <= 0) {
                return ret;
            }
        }
        ret = true;
        return ret;
    }

    /**
     * 加载轮播广告图片
     */
    private void loadBanner() {
        // Reads img_list as a list of maps and makes the gallery a square as wide as the screen in
        // pixels, for example 1080 by 1080, before filling it.
        List<Map<String, String>> banners = new Gson().fromJson(CommonUtils.asString(goodsInfo.get("img_list")), new GoodsImageListTypeToken(this).getType());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        LayoutParams lp = new LayoutParams(width, width);
        gallery.setLayoutParams(lp);
        if (banners != null && banners.size() > 0) {
            List<Map<String, String>> adsInfo = new ArrayList<>();
            int[] types = new int[banners.size()];
            BannerItem[] bannerItems = new BannerItem[banners.size()];
            // Each image becomes a BannerItem built from its goods_img, with type 1 and an empty
            // extra map at the same index, so the three collections passed to AdGalleryPopup have
            // the same length.
            for (int i = 0; i < banners.size(); i++) {
                Map<String, String> banner = banners.get(i);
                BannerItem item = new BannerItem(CommonUtils.asString(banner.get("goods_img")), "", "");
                Map<String, String> data = new HashMap<>();
                bannerItems[i] = item;
                types[i] = 1;
                adsInfo.add(data);
            }
            // A carousel from an earlier bind is stopped before the new one starts.
            if (adGalleryPopup != null) {
                adGalleryPopup.stop();
                adGalleryPopup = null;
            }
            adGalleryPopup = new AdGalleryPopup(this,
                    bannerItems,
                    types,
                    adsInfo,
                    4000);
            gallery.addView(adGalleryPopup.getRoot());
            adGalleryPopup.start();
        }
    }

    /**
     * 显示或关闭sku选择窗口
     */
    private void showSkuPanel(boolean isShow) {
        // Opening shows the dimmed background and makes it clickable, slides skuArea up from 350dp
        // below and fades the background in; closing runs the reverse. Both take 300ms and keep
        // their end state through fillAfter. The closing branch does not set skuBackground to GONE
        // itself, yet onClick and changeQuantity read that visibility to tell whether the picker
        // is open.
        if (isShow) {
            // 显示
            skuBackground.setVisibility(View.VISIBLE);
            skuBackground.setClickable(true);
            int bottom = CommonUtils.dpToPx(this, 350);
            TranslateAnimation anima = new TranslateAnimation(0f, 0f, bottom, 0f);
            anima.setDuration(300);
            anima.setFillAfter(true);
            anima.setAnimationListener(new GoodsDetailSkuSlideInListener(this));
            skuArea.startAnimation(anima);
            AlphaAnimation aa = new AlphaAnimation(0.001f, 1f);
            aa.setDuration(300);
            aa.setFillAfter(true);
            skuBackground.startAnimation(aa);
        } else { // 关闭
            int bottom = CommonUtils.dpToPx(this, 350);
            TranslateAnimation anima = new TranslateAnimation(0f, 0f, 0f, bottom);
            anima.setDuration(300);
            anima.setFillAfter(true);
            anima.setAnimationListener(new GoodsDetailSkuSlideOutListener(this));
            skuArea.startAnimation(anima);
            AlphaAnimation aa = new AlphaAnimation(1f, 0.001f);
            aa.setDuration(300);
            aa.setFillAfter(true);
            skuBackground.startAnimation(aa);
        }
    }

    /**
     * Bound to the title's share text, to the share panel and to each share target. Every call
     * ends with toggleSharePanel, so the title text opens the panel, and picking a target shares
     * and then closes it. The link comes from SHOP_GOODS_URL with mchat_id, 0 when absent, and
     * goodsId.
     */
    public void shareClick(View v) {
        SharedPreferences sp = GoodsDetailActivity.this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String url = AppConstants.SHOP_GOODS_URL.replace("#mchat_id#", sp.getLong("mchat_id", 0)+"").replace("#goods_id#", goodsId);
        String shareTitle = "来自示例网店的" + goodsNameText.getText();
        switch (v.getId()) {
        case R.id.wechat:
            // The two WeChat branches snapshot shareProductImg through its drawing cache and copy
            // that image as the thumbnail. They differ only in the final argument to
            // shareWebpageWithThumb.
            shareProductImg.setDrawingCacheEnabled(true);
            WxShareHelper.shareWebpageWithThumb(this, shareTitle, shareTitle, url, Bitmap.createBitmap(shareProductImg.getDrawingCache()), 1);
            shareProductImg.setDrawingCacheEnabled(false);
            break;
        case R.id.wechatmoments:
        	shareProductImg.setDrawingCacheEnabled(true);
        	WxShareHelper.shareWebpageWithThumb(this, shareTitle, shareTitle, url, Bitmap.createBitmap(shareProductImg.getDrawingCache()), 0);
        	shareProductImg.setDrawingCacheEnabled(false);
            break;
        case R.id.sinaweibo:
            shareProductImg.setDrawingCacheEnabled(true);
            Bitmap bitmap =  Bitmap.createBitmap(shareProductImg.getDrawingCache());
            // The Weibo API is created and registered once, then reused by later shares.
            if (weiboShareApi == null) {
                weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
                weiboShareApi.registerApp(); 
            }
            this.shareToWeibo(bitmap, shareTitle, shareTitle, url);
            shareProductImg.setDrawingCacheEnabled(false);
            break;
        case R.id.qq:
            Bundle params = new Bundle();
            // QQ and Qzone send the product's image URL from goodsInfo instead of a snapshot.
            if (tencentApi == null) {
                tencentApi = Tencent.createInstance(AppConstants.THIRD_PARTY_APP_ID, this);
            }
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY,shareTitle);// 摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, CommonUtils.asString(goodsInfo.get("goods_img")));// 网络图片地址
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网店");// 应用名称
            tencentApi.shareToQQ(this, params, null);
            break;
        case R.id.qzone:
            Bundle params2 = new Bundle();
            if (tencentApi == null) {
                tencentApi = Tencent.createInstance(AppConstants.THIRD_PARTY_APP_ID, this);
            }
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(CommonUtils.asString(goodsInfo.get("goods_img")));// 图片地址
            params2.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params2.putString(QzoneShare.SHARE_TO_QZONE_TITLE, shareTitle);// 标题
            params2.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareTitle);// 摘要
            params2.putString(QzoneShare.SHARE_TO_QZONE_TARGET_URL, url);// 内容地址
            params2.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imageUrls);// 图片地址
            tencentApi.shareToQzone(this, params2, null);
            break;
        }
        this.toggleSharePanel();
    }

    /**
     * 分享商品到微博
     */
    private void shareToWeibo(Bitmap bitmap, String title, String text, String shareUrl) {
        // Builds one message holding the text, then the link on a new line, plus the snapshot
        // image, both pointing at shareUrl. weiboShareApi must already exist, which shareClick
        // ensures before calling. The transaction id is the current time in milliseconds.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text + "\n" + shareUrl;
        textObject.title = title;
        textObject.actionUrl = shareUrl;
        weiboMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        imageObject.actionUrl = shareUrl;
        weiboMessage.imageObject = imageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboShareApi.sendRequest(request);
    }

    /**
     * 切换分享信息显示
     */
    private void toggleSharePanel() {
        // Opening makes the panel visible and slides it up from 296dp below while it fades in.
        // Closing sets it to GONE first and then starts the reverse animations. fillAfter is
        // false, so the views return to their laid-out state when the animations end.
        if (!sharePanelShown) {
            sharePanelShown = true;
            parentMchatInfoArea.setVisibility(View.VISIBLE); // 显示
            int bottom = CommonUtils.dpToPx(this, 296);
            TranslateAnimation anima = new TranslateAnimation(0f, 0f, bottom, 0f);
            anima.setDuration(300);
            anima.setFillAfter(false);
            parentMchatInfo.startAnimation(anima);
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);
            aa.setDuration(300);
            aa.setFillAfter(false);
            parentMchatInfoArea.startAnimation(aa);
        } else { // 关闭
            sharePanelShown = false;
            parentMchatInfoArea.setVisibility(View.GONE);
            int bottom = CommonUtils.dpToPx(this, 296);
            TranslateAnimation anima = new TranslateAnimation(0f, 0f, 0f, bottom);
            anima.setDuration(300);
            anima.setFillAfter(false);
            parentMchatInfo.startAnimation(anima);
            AlphaAnimation aa = new AlphaAnimation(1f, 0f);
            aa.setDuration(300);
            aa.setFillAfter(false);
            parentMchatInfoArea.startAnimation(aa);
        }
    }

    /**
     * sku按钮点击监听器
     */
    private class SkuButtonClickListener implements View.OnClickListener {
        /**
         * Row index of the attribute this button belongs to, used to index skuStates and
         * selectedValues.
         */
        int position;

        public SkuButtonClickListener(int pos) {
            position = pos;
        }

        /**
         * Handles three cases. If the row had no choice, this button becomes it. If the chosen
         * button is tapped again, the row is cleared. If another button in the row is tapped, the
         * highlight moves from the stored button to this one.
         */
        @Override
        public void onClick(View v) {
            Map<String, Object> ss = skuStates.get(position);
            if (!CommonUtils.toBoolean(ss.get(selectedKey))) {
                ((Button) v).setTextColor(getResources().getColor(R.color.text_white));
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_red_circle_solid_button));
                ss.put(buttonKey, v);
                ss.remove(selectedKey);
                ss.put(selectedKey, true);
                ss.put(valueKey, ((Button) v).getText().toString());
                selectedValues.set(position, ((Button) v).getText().toString());
            } else if (((Button) v).getText().toString().equals(CommonUtils.asString(ss.get(valueKey)))) {
                // Deselecting restores the stored button's plain style; refreshSkuButtons then
                // decides whether it stays enabled.
                ss.remove(selectedKey);
                ss.put(selectedKey, false);
                selectedValues.set(position, "");
                ((Button) ss.get(buttonKey)).setTextColor(getResources().getColor(R.color.color_third_title));
                ((Button) ss.get(buttonKey)).setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_white_circle_border_button));
            } else {
                ((Button) ss.get(buttonKey)).setTextColor(getResources().getColor(R.color.color_third_title));
                ((Button) ss.get(buttonKey)).setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_white_circle_border_button));
                // The previous button has been restyled above; the state now records this button
                // and its value.
                ss.put(buttonKey, v);
                ss.put(valueKey, ((Button) v).getText().toString());
                selectedValues.set(position, ((Button) v).getText().toString());
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_red_circle_solid_button));
                ((Button) v).setTextColor(getResources().getColor(R.color.bg_white));
            }
            // Both calls read selectedValues, which every branch has already updated. The first
            // resolves the SKU, stock and price, and the second recomputes which buttons are
            // clickable.
            updateSelectedSku();
            refreshSkuButtons();
        }
    }
}
