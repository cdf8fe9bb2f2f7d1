/*
 * Shows one goods item fetched by id and lets the user pick SKU attribute values and a quantity,
 * then adds the item to the shared cart list and moves on to address entry. onCreate reads the id
 * and calls loadGoods. The parsed response reaches bindGoods, which fills the text views and the
 * image gallery, and for real SKUs builds the option maps, the per-level buttons and the in-stock
 * combinations. Each SKU button click updates selectedValues, then refreshSkuSelection recomputes
 * the chosen SKU, stock and total price, and disableUnavailableButtons greys out values that no
 * in-stock combination allows. The per-level lists selectionStates, buttonRows, selectedValues and
 * skuNames are filled together and indexed by the same level number.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.RecommendGoodsDetailRequest;
import com.melrono.taojinzi.entity.GoodsCartEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 产品浏览.
 */
public class ProductPreviewActivity extends BaseActivity {
	
	@ViewInject(id=R.id.refresh,click="")
	private LinearLayout refreshLayout;
	@ViewInject(id=R.id.loading,click="")
	private LinearLayout loadingLayout;
	
	private RelativeLayout galleryLayout;
	/**
	 * Popup-based image carousel, created in setupGallery only when the goods has at least one
	 * image.
	 */
	private AdGalleryPopup banner;
	/**
	 * SKU entries parsed from the goods' sku_list JSON, each a string map read for sku_value,
	 * stock_num, price and sku_id.
	 */
	private List<Map<String, String>> skuList;
	private List<Map<String, String>> imageList;
	/**
	 * First entity of the detail response. It is read by click and buildShareUrl, and click
	 * overwrites its price entry when ordering.
	 */
	private Map<String, Object> goodsInfo;
	
	LoadingIndicator	loader;
	List<Map<String, ?>>	entities					= null;
	
	@ViewInject(id=R.id.title_text,click="")
	private TextView titleText;
	@ViewInject(id=R.id.sku_area,click="")
	LinearLayout skuArea;
	@ViewInject(id=R.id.sku_buttons,click="")
	private LinearLayout skuButtons;
	@ViewInject(id=R.id.sku_background,click="")
	RelativeLayout skuBackground;
	@ViewInject(id=R.id.home_gallery,click="")
	private RelativeLayout homeGalleryView;
	@ViewInject(id=R.id.goto_sku,click="")
	private RelativeLayout gotoSkuArea;
	@ViewInject(id=R.id.goods_title,click="")
	private TextView goodsTitle;
	@ViewInject(id=R.id.brand,click="")
	private TextView brandText;
	@ViewInject(id=R.id.price_text,click="")
	private TextView priceText;
	@ViewInject(id=R.id.total_price_text,click="")
	private TextView totalPriceText;
	@ViewInject(id=R.id.amount,click="")
	private TextView amountText;
	@ViewInject(id=R.id.reduce_button,click="")
	private Button reduceButton;
	@ViewInject(id=R.id.add_button,click="")
	private Button addButton;
	@ViewInject(id=R.id.order,click="")
	private Button orderButton;
	@ViewInject(id=R.id.scroll,click="")
	private ScrollView scrollView;
	@ViewInject(id=R.id.share_area,click="")
	LinearLayout shareArea;
	@ViewInject(id=R.id.share_background,click="")
	RelativeLayout shareBackground;
	@ViewInject(id=R.id.goto_sku_sel,click="")
	private TextView skuSelectHint;
	@ViewInject(id=R.id.sku_title,click="")
	private TextView skuTitle;
	@ViewInject(id=R.id.sku_selector,click="")
	private TextView skuSelector;
	@ViewInject(id=R.id.loading_icon,click="")
	private ImageView loadingIcon;
	@ViewInject(id=R.id.loading_page,click="")
	private LinearLayout loadingPage;
	
	/**
	 * True only when the SKU list is non-empty and lacks the default attribute marker. Ordering is
	 * then blocked until a full SKU is chosen.
	 */
	private boolean hasSku = false;
	/**
	 * Attribute name to its distinct values, kept in first-seen order. Iteration order fixes each
	 * level's index in the button rows.
	 */
	Map<String, List<String>> skuOptions = new LinkedHashMap<String, List<String>>();
	/**
	 * Maps the selected values joined by commas, in sku_value order, to that SKU entry. For
	 * example "红,L" maps to the entry whose sku_value is "颜色:红,尺码:L".
	 */
	Map<String, Map<String, String>> skuMap = new LinkedHashMap<String, Map<String, String>>();
	private String goodsId="";
	/**
	 * Stock of the whole goods from the response. currentStock falls back to it whenever the SKU
	 * selection is incomplete.
	 */
	private String stockNum = "";
	/**
	 * Stock that limits the quantity: the chosen SKU's stock_num once every level is chosen,
	 * otherwise stockNum.
	 */
	private String currentStock = "";
	private static final int LEVEL_ONE = 1;
	private static final int LEVEL_TWO = 2;
	private static final int LEVEL_THREE = 3;
	
	private static final int ACTION_ADD = 0;
	private static final int ACTION_REDUCE = 1;
	
	@SuppressLint("HandlerLeak") private Handler handler = new ProductPreviewLoadingHandler(this);
	private String defaultAttr = "属性:默认";
	/**
	 * One entry per level. An empty string means nothing is chosen at that level.
	 */
	private List<String> selectedValues = new ArrayList<String>();
	private List<String> skuNames = new ArrayList<String>();
	private final String valueKey = "value";
	private final String selectedKey = "isSel";
	private final String buttonKey = "button";
	/**
	 * Per-level map holding the isSel flag, the chosen text and the highlighted Button, so the
	 * listener can restore the previous button's look.
	 */
	private List<Map<String, Object>> selectionStates = new ArrayList<Map<String, Object>>();
	private List<List<Button>> buttonRows = new ArrayList<List<Button>>();
	/**
	 * Value lists, in level order, of SKUs whose stock_num is above zero. isComboAvailable
	 * compares against these by position.
	 */
	private List<List<String>> availableCombos = new ArrayList<List<String>>();
	
	/**
	 * Stays null until every level is chosen and the joined key is found in skuMap, or is set
	 * directly to the single default SKU.
	 */
	private Map<String, String> selectedSku = null;
	/**
	 * Goods price from the response. extraPrice, the selected SKU's price, is added to it for
	 * every total.
	 */
	private float basePrice = 0;
	private float extraPrice = 0;
	
    /**产品浏览初始化
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.product_preview);
        
        // The indicator wraps the loading page, icon, loading row and refresh row. The refresh
        // row's icon calls loadGoods again through click.
        loader = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
        
        // 获取传递的参数
        Bundle bundle = this.getIntent().getExtras();
        
        // Without extras goodsId keeps its empty default and the request is still sent.
        if (bundle != null) {
        	goodsId = bundle.getString("goods_id");
        }
        loadGoods();
    }
    
    /**
     * Builds the goods detail request with this activity's listeners and sends it. mchat_id comes
     * from the UserInfo preferences and is 0 when absent.
     */
    public void loadGoods() {
    	RecommendGoodsDetailRequest request = new RecommendGoodsDetailRequest(
    			new ProductPreviewResponseListener(this), 
    			new ProductPreviewErrorListener(this));
    	SharedPreferences userInfo = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("mchat_id", "" + userInfo.getLong("mchat_id", 0));
        parameter.put("goods_id", goodsId);
        param.setParameter(parameter);
        this.addRequest(request, true);
    }
   
    void bindGoods(APIResponse<Object> response) {
    	// Only the first dataset's entity list is used, and of that only the first map, as the
    	// goods.
    	if(response.getDataset() != null && response.getDataset().size() > 0) {
    		entities = (List<Map<String, ?>>) response.getDataset().get(0).getEntity();
    		if (entities != null && entities.size() > 0) {
    			goodsInfo = (Map<String, Object>)entities.get(0);
    			
    			// sku_list and img_list arrive as JSON strings inside the entity and are parsed
    			// here with Gson into lists of string maps.
    			String skuJson = CommonUtils.toStr(goodsInfo.get("sku_list"));
    			stockNum = CommonUtils.toStr(goodsInfo.get("stock_num"));
    			currentStock = stockNum;
    			Gson gson = new Gson();
    			if (skuJson.length() > 0) {
	    			skuList = gson.fromJson(skuJson, new ProductSkuListType(ProductPreviewActivity.this).getType());
	    			if (skuList.size() > 0) {
	    				// A list whose JSON contains the default attribute text is treated as a
	    				// single default SKU: its first entry becomes the selection and no buttons
	    				// are built.
	    				if (skuJson.indexOf(defaultAttr) == -1) {
	    					gotoSkuArea.setVisibility(View.VISIBLE);
	    					hasSku = true;
		    				skuTitle.setText(CommonUtils.toStr(goodsInfo.get("goods_name")));
		    				// Options must be built before the buttons, because buildSkuButtons
		    				// iterates skuOptions.
		    				buildSkuOptions();
		    				buildSkuButtons();
	    				} else {
	    					selectedSku = skuList.get(0);
	    				}
	    			}
    			}
    			
    			String imageJson = CommonUtils.toStr(goodsInfo.get("img_list"));
    			if (imageJson.length() > 0) {
	    			imageList = gson.fromJson(imageJson, new ProductImageListType(ProductPreviewActivity.this).getType());
	    			if (imageList.size() > 0) {
	    				setupGallery();
	    			}
    			}
    			// basePrice is set after the SKU code runs. refreshSkuSelection, called during
    			// buildSkuButtons, therefore still sees the previous basePrice at that point.
    			basePrice = CommonUtils.toFloat(goodsInfo.get("price"));
    			goodsTitle.setText(CommonUtils.toStr(goodsInfo.get("goods_name")));
    			brandText.setText("品牌：" + CommonUtils.toStr(goodsInfo.get("brand")));
    			priceText.setText("￥" + CommonUtils.toStr(goodsInfo.get("price")));
    			totalPriceText.setText("￥" + CommonUtils.toStr(goodsInfo.get("price")));
    		}
    	}
    }
    
    /**
     * Parses each sku_value, quotes removed, by splitting on commas and then colons. For
     * "颜色:红,尺码:L" this gives skuKey "红,L" and combo [红, L], and adds 红 under 颜色 and L under 尺码 in
     * skuOptions. Pairs without a colon are skipped. A repeated skuKey replaces the earlier skuMap
     * entry.
     */
    private void buildSkuOptions() {
    	for (Map<String, String> sku : skuList) {
    		String skuValue = CommonUtils.toStr(sku.get("sku_value")).replace("\"", "");
    		String skuKey = "";
    		String[] options = skuValue.split(",");
    		List<String> combo = new ArrayList<String>();
    		for (int i = 0; i < options.length; i++) {
    			String[] keyValue = options[i].split(":");
    			if (keyValue.length >= 2) {
    				if (i == 0) {
    					skuKey = keyValue[1];
    				} else {
    					skuKey += "," + keyValue[1];
    				}
    				List<String> values = null;
    				if ((values = skuOptions.get(keyValue[0])) == null) {
    					List<String> sValues = new ArrayList<String>();
    					sValues.add(keyValue[1]);
    					skuOptions.put(keyValue[0], sValues);
    				} else if (!values.contains(keyValue[1])) {
    					values.add(keyValue[1]);
    				}
    				combo.add(keyValue[1]);
    			}
    		}
    		skuMap.put(skuKey, sku);
    		// Only SKUs with positive stock count as selectable combinations. Out-of-stock ones
    		// stay in skuMap, so they can still be looked up.
    		if (CommonUtils.toLong(sku.get("stock_num")) > 0) {
    			availableCombos.add(combo);
    		}
    	}
    }
    
    /**
     * Builds one level per attribute name: a title, a one-pixel divider and a wrapping grid of
     * value buttons. It also appends that level's state map, button row, empty selection and name,
     * so all four lists share the level index.
     */
    private void buildSkuButtons() {
    	int level = 0;
    	for (String skuName : skuOptions.keySet()) {
    		List<String> skuValueList = skuOptions.get(skuName);
    		//按钮状态管理
    		Map<String, Object> oneLevelStates = new HashMap<String, Object>();
    		oneLevelStates.put(selectedKey, false);
    		oneLevelStates.put(valueKey, "");
    		oneLevelStates.put(buttonKey, null);
    		selectionStates.add(oneLevelStates);
    		
    		//分类名
    		TextView skuNameText = new TextView(this);
    		skuNameText.setText(skuName);
    		skuNameText.setTextSize(18);
            skuNameText.setTextColor(this.getResources().getColor(R.color.color_first_title));
            this.skuButtons.addView(skuNameText);
            
            //分割线
            ImageView splitter = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            	LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(0, CommonUtils.dip2px(this, 6), 0, CommonUtils.dip2px(this, 6));
            splitter.setLayoutParams(params);
            splitter.setBackgroundColor(this.getResources().getColor(R.color.color_line_grey));
            this.skuButtons.addView(splitter);
            
            //创建布局
            FixGridLayout skuButtonLayout = new FixGridLayout(this);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(0, CommonUtils.dip2px(this, 5), 0, CommonUtils.dip2px(this, 15));
        	skuButtonLayout.setLayoutParams(layoutParams);
            skuButtonLayout.setHorizontalSpacing(CommonUtils.dip2px(this, 15));
            List<Button> oneLevelButtons = new ArrayList<Button>();
    		for (int i = 0; i < skuValueList.size(); i++) {
    			String skuValue = skuValueList.get(i);
    			Button skuButton = new Button(this);
    			// Each button's listener holds its level index, which is the position in
    			// selectionStates, selectedValues and buttonRows.
    			skuButton.setOnClickListener(new SkuButtonListener(level));
    			skuButton.setText(skuValue);
    			skuButton.setTextSize(15);
    			skuButton.setTextColor(getResources().getColor(R.color.color_first_title));
    			skuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));
    			skuButtonLayout.addView(skuButton);
    			oneLevelButtons.add(skuButton);
    		}
    		buttonRows.add(oneLevelButtons);
    		this.skuButtons.addView(skuButtonLayout);
    		
    		this.selectedValues.add("");
    		this.skuNames.add(skuName);
    		level++;
    	}
    	refreshSkuSelection();
    }
    
    /**
     * Joins unchosen level names and chosen values with trailing commas. With names [颜色, 尺码] and
     * values [红, ""] the hint reads "请选择 尺码, （已选：红）" and the selector reads "请选择 [尺码] （库存 N）",
     * where N is the goods stock.
     */
    private void refreshSkuSelection() {
    	String noSel = "";
		String selected = "";
		selectedSku = null;
		for (int i = 0; i < selectedValues.size(); i++) {
			if (selectedValues.get(i).length() <= 0) {
				noSel += skuNames.get(i) + ",";
			} else {
				selected += selectedValues.get(i) + ",";
			}
		}
		if (noSel.length() > 0) {
			
		}
		if (selected.length() > 0) {
			selected = selected.substring(0, selected.length() - 1);
			skuSelectHint.setText("请选择 " + noSel + " （已选：" + selected + "）");
		} else {
			skuSelectHint.setText("请选择 " + noSel);
		}
		// Every level is chosen, so the comma-joined values form the skuMap key in level order.
		// The key only matches when sku_value lists attributes in that same order.
		if (noSel.length() <= 0) {
			selectedSku = skuMap.get(selected);
			if (selectedSku != null) {
				currentStock = "" + CommonUtils.toLong(selectedSku.get("stock_num"));
				int totalNum = CommonUtils.toLong(amountText.getText().toString()).intValue();
				// The quantity is lowered to the SKU's stock. With amount 5 and stock 3 it becomes
				// 3.
				if (CommonUtils.toLong(currentStock) < totalNum) {
					totalNum = CommonUtils.toLong(currentStock).intValue();
	    		}
				//更改数量
				amountText.setText("" + totalNum);
				extraPrice = CommonUtils.toFloat(selectedSku.get("price"));
    			// The total is the quantity times base plus SKU price. For base 10, SKU price 2
    			// and quantity 3 it is 36.
    			totalPriceText.setText("￥" + CommonUtils.formatPrice(totalNum * (basePrice + extraPrice)));
			}
			skuSelector.setText("（库存 " + currentStock + "）");
		} else {
			noSel = "[" + noSel.substring(0, noSel.length() - 1) + "]";
			currentStock = stockNum;
			skuSelector.setText("请选择 " + noSel + " （库存 " + currentStock + "）");
			// An incomplete selection drops the SKU price, so the total goes back to quantity
			// times basePrice.
			int totalNum = Integer.parseInt(amountText.getText().toString());
			extraPrice = 0;
			totalPriceText.setText("￥" + CommonUtils.formatPrice(totalNum * (basePrice + extraPrice)));
		}
    }
    
    /**
     * First greys out and disables every button except the chosen one at each level. Then
     * updateButtonAvailability re-enables those that still lead to an in-stock combination. The
     * order matters: the second pass only turns buttons back on.
     */
    private void disableUnavailableButtons() {
    	for (int i = 0; i < this.selectedValues.size(); i++) {
    		String selectedValue = this.selectedValues.get(i);
    		List<Button> buttons = buttonRows.get(i);
    		for (int j = 0; j < buttons.size(); j++) {
    			Button button = buttons.get(j);
    			if (!CommonUtils.isEmpty(selectedValue) && selectedValue.equals(button.getText().toString())) {
    				continue;
    			}
    			button.setTextColor(getResources().getColor(R.color.color_third_title));
    			button.setClickable(false);
    			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_unable_button));
    		}
    	}
    	this.updateButtonAvailability(this.selectedValues, 0);
    }
    
    /**
     * Tries each button at this level as the value at index, keeping the other selections.
     * Available buttons that are not the current choice are re-enabled. It recurses to the next
     * level only through the chosen value or, when the level is unchosen, through every value, so
     * deeper levels are judged against each possible choice above.
     */
    private void updateButtonAvailability(List<String> currentSelected, int index) {
    	if (index >= currentSelected.size()) {
    		return;
    	}
    	String selectedValue = currentSelected.get(index);
    	List<Button> currentLevelButtons = buttonRows.get(index);
    	for (int i = 0; i < currentLevelButtons.size(); i++) {
    		Button button = currentLevelButtons.get(i);
    		List<String> preCombo = new ArrayList<String>();
    		preCombo.addAll(currentSelected);
    		preCombo.set(index, button.getText().toString());
    		if (isComboAvailable(preCombo)) {
    			//当前按钮状态未选中时，变更为可选
    			if (CommonUtils.isEmpty(selectedValue) || !selectedValue.equals(button.getText().toString())) {
    				button.setTextColor(getResources().getColor(R.color.color_first_title));
    				button.setClickable(true);
    				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));
    			}
    			//如果当前level尚未选择选项或者选择该项，则检查下级
    			if (CommonUtils.isEmpty(selectedValue) || selectedValue.equals(button.getText().toString())) {
    				updateButtonAvailability(preCombo, index + 1);
    			}
    		} else { //如果不可选
    			//如果当前level尚未选择选项，则检查下级
    			if (CommonUtils.isEmpty(selectedValue)) {
    				updateButtonAvailability(preCombo, index + 1);
    			}
    		}
    	}
    }
    
    /**
     * Filters a copy of availableCombos position by position. An empty value matches anything.
     * With available [[红,S],[蓝,M]], the input [红, ""] keeps [红,S] and returns true, while [红, M]
     * removes both and returns false.
     */
    private boolean isComboAvailable(List<String> combo) {
    	List<List<String>> currentCombos = new ArrayList<List<String>>();
    	currentCombos.addAll(availableCombos);
    	for (int i = 0; i < combo.size(); i++) {
    		String selectedValue = combo.get(i);
    		for (int j = currentCombos.size() - 1; j >= 0; j--) {
    			List<String> sCombo = currentCombos.get(j);
    			if (CommonUtils.isEmpty(selectedValue) || selectedValue.equals(sCombo.get(i))) {
    				continue;
    			} else {
    				currentCombos.remove(j);
    			}
    		}
    		// Stops as soon as no combination survives, without checking the later positions.
    		if (currentCombos.size() <= 0) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * 按钮点击事件.
     */
    private class SkuButtonListener implements View.OnClickListener {
    	int position;
    	
    	public SkuButtonListener(int position) {
    		this.position = position;
    	}
    	
    	@Override
		public void onClick(View v) {
    		// Three cases follow: nothing chosen at this level selects the button; clicking the
    		// chosen button clears the level; clicking another value moves the highlight to it.
    		// The previous button comes from the stored state.
    		Map<String, Object> states = selectionStates.get(position);
    		if (!CommonUtils.toBoolean(states.get(selectedKey))) {
    			((Button)v).setTextColor(ProductPreviewActivity.this.getResources().getColor(R.color.text_white));
    			v.setBackgroundDrawable(ProductPreviewActivity.this.getResources().getDrawable(R.drawable.bg_red_circle_solid_button)); 
    			states.put(buttonKey, v);
    			states.remove(selectedKey);
    			states.put(selectedKey, true);
    			states.put(valueKey, ((Button)v).getText().toString());
    			selectedValues.set(position, ((Button)v).getText().toString());
    		} else if (((Button)v).getText().toString().equals(CommonUtils.toStr(states.get(valueKey)))) {
    			states.remove(selectedKey);
    			states.put(selectedKey, false);
    			selectedValues.set(position, "");
    			((Button)states.get(buttonKey)).setTextColor(ProductPreviewActivity.this.getResources().getColor(R.color.color_third_title));
    			((Button)states.get(buttonKey)).setBackgroundDrawable(ProductPreviewActivity.this.getResources().getDrawable(R.drawable.bg_white_circle_border_button)); 
    		} else {
    			((Button)states.get(buttonKey)).setTextColor(ProductPreviewActivity.this.getResources().getColor(R.color.color_third_title));
    			((Button)states.get(buttonKey)).setBackgroundDrawable(ProductPreviewActivity.this.getResources().getDrawable(R.drawable.bg_white_circle_border_button)); 
    			states.put(buttonKey, v);
    			states.put(valueKey, ((Button)v).getText().toString());
    			selectedValues.set(position, ((Button)v).getText().toString());
    			v.setBackgroundDrawable(ProductPreviewActivity.this.getResources().getDrawable(R.drawable.bg_red_circle_solid_button)); 
    			((Button)v).setTextColor(ProductPreviewActivity.this.getResources().getColor(R.color.bg_white));
		    }
    		// Selection and price are refreshed before availability, so the greyed states reflect
    		// the new selectedValues.
    		refreshSkuSelection();
    		disableUnavailableButtons();
    	}
    }
    
    /**
     * 配置广告组.
     */
    private void setupGallery() {
    	// Every image becomes a banner item from its goods_img URL, all with type 1.
    	int num = imageList.size();
    	BannerItem[] items = new BannerItem[num];
        int[] types = new int[num];
        
        for (int i = 0; i < imageList.size(); i ++) {
        	items[i] = new BannerItem(imageList.get(i).get("goods_img"), "", "");
        	types[i] = 1;
        }
    	
    	galleryLayout = (RelativeLayout)findViewById(R.id.home_gallery);
    	
    	//设置广告组件的高度.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)galleryLayout.getLayoutParams();
    	// The height is set to the screen width, so the gallery area is square.
    	params.height = CommonUtils.getDisplayMetrics(this).widthPixels;
    	galleryLayout.setLayoutParams(params);
    	galleryLayout.setClickable(false);
    	
    	banner = new AdGalleryPopup(this, items, types, null, 2000);
    	// Touch on the gallery widget is turned off. Its layout is also made non-clickable.
    	banner.getGallery().setEnabled(false);
    	galleryLayout.addView(banner.getRoot());
    }
    
    /**
     * 更改商品数量.
     * @param action
     */
    @SuppressLint("NewApi") public void changeQuantity(int action) {
    	int totalNum = Integer.parseInt(amountText.getText().toString());
    	switch (action) {
	    	case ACTION_ADD:
	    		totalNum += 1;
	    		if (CommonUtils.toLong(currentStock) < totalNum) {
	    			Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
	    			totalNum -= 1;
	    		}
	    		break;
	    	case ACTION_REDUCE:
	    		if (totalNum > 1) {
	    			totalNum -= 1;
	    		}
	    		break;
    	}
    	//更改数量
		amountText.setText("" + totalNum);
		totalPriceText.setText("￥" + CommonUtils.formatPrice(totalNum * (basePrice + extraPrice)));
    }
    
    /**
     * 展示/隐藏规格选择面板.
     */
    private void toggleSkuPanel(boolean show) {
    	if (show) {
    		this.skuBackground.setVisibility(View.VISIBLE);
    		this.skuBackground.setClickable(true);
    		int toY = CommonUtils.dip2px(this, 350);
    		TranslateAnimation animation = new TranslateAnimation(0, 0, toY, 0);
    		animation.setDuration(300);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new ProductPreviewSlideInListener(this));
    		skuArea.startAnimation(animation);
    		AlphaAnimation alpha = new AlphaAnimation(0.001f, 1);
    		alpha.setDuration(300);
    		alpha.setFillAfter(true);
    		skuBackground.startAnimation(alpha);
    	} else {
    		int toY = CommonUtils.dip2px(this, 350);
    		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toY);
    		animation.setDuration(300);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new ProductPreviewSlideOutListener(this));
    		skuArea.startAnimation(animation);
    		AlphaAnimation alpha = new AlphaAnimation(1, 0.001f);
    		alpha.setDuration(300);
    		alpha.setFillAfter(true);
    		skuBackground.startAnimation(alpha);
    	}
    }
    
    /**
     * 展示/隐藏分享面板.
     */
    private void toggleSharePanel(boolean show) {
    	if (show) {
    		this.shareBackground.setVisibility(View.VISIBLE);
    		this.shareBackground.setClickable(true);
    		int toY = CommonUtils.dip2px(this, 230);
    		TranslateAnimation animation = new TranslateAnimation(0, 0, toY, 0);
    		animation.setDuration(300);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new ProductBarSlideInListener(this));
    		shareArea.startAnimation(animation);
    		AlphaAnimation alpha = new AlphaAnimation(0.001f, 1);
    		alpha.setDuration(300);
    		alpha.setFillAfter(true);
    		shareBackground.startAnimation(alpha);
    	} else {
    		int toY = CommonUtils.dip2px(this, 230);
    		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toY);
    		animation.setDuration(300);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(new ProductBarSlideOutListener(this));
    		shareArea.startAnimation(animation);
    		AlphaAnimation alpha = new AlphaAnimation(1, 0.001f);
    		alpha.setDuration(300);
    		alpha.setFillAfter(true);
    		shareBackground.startAnimation(alpha);
    	}
    }
    
    /**
     * Dispatches every clickable view by id.
     */
    public void click(View view) {
    	if (view.getId() == R.id.pre) {
    		finish();
    	} else if (view.getId() == R.id.goto_sku) {
    		toggleSkuPanel(true);
    	} else if (view.getId() == R.id.sku_background) {
    		toggleSkuPanel(false);
    	} else if (view.getId() == R.id.cursor) {
    		toggleSkuPanel(false);
    	} else if (view.getId() == R.id.refresh_icon) {
	        loadGoods();
    	} else if (view.getId() == R.id.reduce_button) {
			changeQuantity(ACTION_REDUCE);
		} else if (view.getId() == R.id.add_button) {
			changeQuantity(ACTION_ADD);
		} else if (view.getId() == R.id.goto_detail) {
			Intent intent = new Intent(ProductPreviewActivity.this, ProductDetailWebView.class);
		    intent.putExtra("url", CommonUtils.toStr(goodsInfo.get("goods_desc")));
		    this.startActivity(intent);
		} else if (view.getId() == R.id.order) {
			// With real SKUs and no complete selection, order only toggles the SKU panel, choosing
			// the direction from the background's visibility, and goes no further.
			if (this.hasSku && this.selectedSku == null && this.skuBackground.getVisibility() == View.GONE) {
				toggleSkuPanel(true);
				return;
			} else if (this.hasSku && this.selectedSku == null && this.skuBackground.getVisibility() == View.VISIBLE) {
				toggleSkuPanel(false);
				return;
			}
			toggleSkuPanel(false);
			GoodsCartEntity item = new GoodsCartEntity();
			if (CommonUtils.toLong(amountText.getText().toString()) <= 0) {
				Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
			} else {
				item.setAmount(amountText.getText().toString());
	    		// The shared goodsInfo map gets the unit price including the SKU price before it
	    		// is attached to the cart item.
	    		goodsInfo.remove("price");
	    		goodsInfo.put("price", "" + (basePrice + extraPrice));
	    		item.setGoodsInfo(goodsInfo);
	    		item.setTotalPrice(CommonUtils.formatPrice(Integer.parseInt(amountText.getText().toString()) * (basePrice + extraPrice)));
	    		if (this.selectedSku != null) {
	    			item.setSkuId(CommonUtils.toStr(selectedSku.get("sku_id")));
	    			item.setSkuValue(selectedSku.get("sku_value"));
	    		}
	    		// The item is added to the global cart list before the login check, so it is
	    		// present whether or not the address screen opens.
	    		AppConstants.CART_GOODS_LIST.add(item);
	    		if (CommonUtils.checkLogin(ProductPreviewActivity.this, "DeliveryAddressActivity", null)) {
			        Intent intent = new Intent(ProductPreviewActivity.this, DeliveryAddressActivity.class);
			        this.startActivity(intent);
	    		}
			}
		} else if (view.getId() == R.id.share) {
			toggleSharePanel(true);
		} else if (view.getId() == R.id.share_background) {
			toggleSharePanel(false);
		} else if (view.getId() == R.id.cancel_button) {
			toggleSharePanel(false);
		} else if (view.getId() == R.id.weixin_button) {
			// Both share buttons clear the pending token and share the same title and URL. They
			// differ only in the last argument passed to the share helper.
			AppConstants.PENDING_TOKEN = "";
			WxShareHelper.shareWebpage(this, goodsTitle.getText().toString(),
					goodsTitle.getText().toString(), buildShareUrl(), 0);
			shareBackground.setVisibility(View.GONE);
		} else if (view.getId() == R.id.weixin_friend_button) {
			AppConstants.PENDING_TOKEN = "";
			WxShareHelper.shareWebpage(this, goodsTitle.getText().toString(),
					goodsTitle.getText().toString(), buildShareUrl(), 1);
			shareBackground.setVisibility(View.GONE);
		}
	}
    
    /**
     * Fills the #mchat_id# and #goods_id# placeholders of the shop goods URL template. mchat_id is
     * 0 when it is not stored.
     */
    private String buildShareUrl() {
    	SharedPreferences userInfo = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
    	return AppConstants.SHOP_GOODS_URL.replace("#mchat_id#", "" + userInfo.getLong("mchat_id", 0))
    			.replace("#goods_id#", CommonUtils.toStr(goodsInfo.get("goods_id")));
    }
    
}
