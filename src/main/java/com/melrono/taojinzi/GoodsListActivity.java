/*
 * Shows the goods of one brand or one category and lets the user pull to refresh the list. The
 * intent extras choose brand or category, and the choice sets both the title and the one filter
 * that loadGoods sends with QueryCategoryBrandGoodsRequest. The listener objects built around this
 * activity get the reply, and onGoodsLoaded either replaces goodsList or adds to it, depending on
 * isRefresh. GoodsListAdapter reads goodsList on every call, so a reassigned list shows up after
 * notifyDataSetChanged. Each row's buy button takes its label and enabled state from the item's
 * type, stock and two intervals.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryCategoryBrandGoodsRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.IntegralShopEntity.IntegralShopData;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Suppresses NewApi lint for the whole class, which covers calls such as Bundle.getString(key,
 * default).
 */
@SuppressLint(value = { "NewApi" })
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GoodsListActivity.class.getSimpleName();

    // The afinal annotation fills each field from the layout by id; click names the handler
    // method, so taps on these views go to onClick.
    @ViewInject(id = R.id.pre, click = "onClick")
    private LinearLayout preButton;

    @ViewInject(id = R.id.title_text, click = "")
    private TextView titleText;

    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;

    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;

    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;

    @ViewInject(id = R.id.refresh, click = "onClick")
    private LinearLayout refreshButton;

    // onClick only handles pre and refresh, so taps on this tip and on the list do nothing there.
    @ViewInject(id = R.id.none_tip, click = "onClick")
    private TextView noneTip;

    @ViewInject(id = R.id.listview, click = "onClick")
    private PullToRefreshListView listView;

    // Created in initViews, so refreshAdapter normally finds it already there and only notifies
    // it.
    private GoodsListAdapter adapter;
    private FinalBitmap bitmapLoader;

    LoadingIndicator loadingHelper;

    // On refresh this is replaced by the parsed list, which may be null, so getCount guards
    // against null; on load more it is added to in place.
    List<IntegralShopData> goodsList = new ArrayList<IntegralShopData>();

    private boolean isBrand = false;
    // These stay "" when the intent has no extras; with extras, a missing id key gives "0" and a
    // missing name gives "".
    private String brandId = "";
    private String brandName = "";
    private String catId = "";
    private String catName = "";

    // Starts true, so the first load replaces the list instead of adding to it.
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        // initViews has to run first: it creates loadingHelper and the adapter, and both are used
        // below.
        initViews();
        refreshAdapter();

        loadingHelper.startLoading();
        loadGoods();
    }

    // Creates the adapter only if it is missing, then tells the list to read goodsList again.
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new GoodsListAdapter();
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshButton, this);
        bitmapLoader = FinalBitmap.create(this);
        // Allows at most two threads to load row images at the same time.
        bitmapLoader.configBitmapLoadThreadSize(2);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false for a missing key, so a missing flag means category mode.
            isBrand = extras.getBoolean("isBrand");

            brandId = extras.getString("brandId", "0");
            brandName = extras.getString("brandName", "");

            catId = extras.getString("catId", "0");
            catName = extras.getString("catName", "");
        }

        if (isBrand) {
            titleText.setText(brandName);
        } else {
            titleText.setText(catName);
        }

        if (adapter == null) {
            adapter = new GoodsListAdapter();
        }
        listView.setAdapter(adapter);
        // The pull-to-refresh listener holds this activity so it can start a new load.
        listView.setOnRefreshListener(new GoodsListPullRefreshListener(this));
    }

    // Used by the refresh button: it shows the loading page again and leaves isRefresh as it is,
    // so the next reply is handled in the current mode.
    private void reloadData() {
        loadingHelper.startLoading();
        loadGoods();
    }

    // Package-private and final so that helper classes in this package can call it.
    final void refreshGoods() {
        isRefresh = true;
        loadGoods();
    }

    private void loadMoreGoods() {
        isRefresh = false;
        loadGoods();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre) {
            finish();
        } else if (v.getId() == R.id.refresh) {
            reloadData();
        }
    }

    // Each call builds a new request with its own response and error listeners. Only one filter is
    // filled: with isBrand true and brandId "7", the request sends cat_id "" and brand_id "7".
    public void loadGoods() {
        QueryCategoryBrandGoodsRequest request = new QueryCategoryBrandGoodsRequest(new GoodsListResponseListener(this),
                new GoodsListErrorListener(this));
        RequestParam param = request.getRequestParam();
        Map<String, String> params = new HashMap<String, String>();
        if (isBrand) {
            params.put("cat_id", "");
            params.put("brand_id", brandId);
        } else {
            params.put("cat_id", catId);
            params.put("brand_id", "");
        }

        param.setParameter(params);
        addRequest(request, true);
    }

    // Only a non-empty dataset changes the list or the empty tip. An empty or null dataset leaves
    // both as they were.
    final void onGoodsLoaded(APIResponse<Object> response) {
            List<BaseEntity> entities = response.dataset;
            if (entities != null && entities.size() > 0) {
                // Only the first BaseEntity is used; CommonUtil.copyObject converts its entity to
                // the list type given by GoodsListTypeToken.
                List<IntegralShopData> legalEntities = (List<IntegralShopData>) CommonUtil.copyObject(
                        entities.get(0).getEntity(), new GoodsListTypeToken(this).getType());
                if (goodsList == null || goodsList.size() == 0) {
                    noneTip.setVisibility(View.VISIBLE);
                } else {
                    noneTip.setVisibility(View.GONE);
                }

                // On refresh the list is replaced and the tip follows the new size: 0 rows shows
                // the tip, 3 rows hides it. On load more the tip is hidden and any rows are added
                // at the end.
                if (isRefresh) {
                    if (legalEntities != null && legalEntities.size() > 0) {
                        noneTip.setVisibility(View.GONE);
                    } else {
                        noneTip.setVisibility(View.VISIBLE);
                    }
                    goodsList = legalEntities;
                } else {
                    noneTip.setVisibility(View.GONE);
                    if (legalEntities != null && legalEntities.size() > 0) {
                        goodsList.addAll(legalEntities);
                    }
                }
                refreshAdapter();
            }
            // Runs even when the dataset is empty, so the pull header is always released.
            listView.onRefreshComplete();
    }

    // Reads goodsList from the outer activity on every call instead of keeping its own copy.
    class GoodsListAdapter extends BaseAdapter {

        final GoodsListActivity activity = GoodsListActivity.this;

        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById only runs once
            // for each inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.listview_item_integral_shop, null);
                viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
                viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
                viewHolder.goodsIntegral = (TextView) convertView.findViewById(R.id.goods_integral);
                viewHolder.goodsOriginalPrice = (TextView) convertView.findViewById(R.id.goods_original_price);
                viewHolder.exchangeButton = (Button) convertView.findViewById(R.id.integral_exchange_btn);
                viewHolder.integralCn = (TextView) convertView.findViewById(R.id.integral_cn);

                viewHolder.productArea = (LinearLayout)convertView.findViewById(R.id.product_area);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recycled views keep the old state, so every visible property is set again on each
            // bind.
            viewHolder.goodsOriginalPrice.setVisibility(View.VISIBLE);

            bitmapLoader.display(viewHolder.goodsImg, goodsList.get(position).getGoods_img());
            viewHolder.integralCn.setVisibility(View.GONE);
            viewHolder.goodsName.setText(goodsList.get(position).getGoods_name());

            viewHolder.goodsIntegral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewHolder.goodsIntegral.setText("￥" + goodsList.get(position).getPrice());

            viewHolder.goodsOriginalPrice.setText("￥" + goodsList.get(position).getShop_price());
            // setFlags replaces the paint's other flags rather than adding to them.
            viewHolder.goodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Values go through CommonUtils.asInteger and asLong before the comparisons below.
            int type = CommonUtils.asInteger(goodsList.get(position).getGoods_type());
            boolean clickable = true;
            Long beginningInterval = CommonUtils.asLong(goodsList.get(position).getBegin_interval());
            Long endingInterval = CommonUtils.asLong(goodsList.get(position).getEnd_interval());
            Long stock = CommonUtils.asLong(goodsList.get(position).getStock());

            // For type 2 the checks run in this order: stock, end, begin. With stock 5, end 3600
            // and begin 0 the label is "立即购买"; with stock 0 the label is "已抢完" whatever the
            // intervals are.
            if (type == 2) {
                if (stock <= 0) {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_greyccc_corner4);
                    viewHolder.exchangeButton.setClickable(false);
                    viewHolder.exchangeButton.setEnabled(false);
                    viewHolder.exchangeButton.setText("已抢完");
                    clickable = false;
                } else if (endingInterval <= 0) {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_greyccc_corner4);
                    viewHolder.exchangeButton.setClickable(false);
                    viewHolder.exchangeButton.setEnabled(false);
                    viewHolder.exchangeButton.setText("已结束");
                    clickable = false;
                } else if (beginningInterval <= 0) {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_exchange_button_press);
                    viewHolder.exchangeButton.setClickable(true);
                    viewHolder.exchangeButton.setEnabled(true);
                    viewHolder.exchangeButton.setText("立即购买");
                    clickable = true;
                } else {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_greyccc_corner4);
                    viewHolder.exchangeButton.setClickable(false);
                    viewHolder.exchangeButton.setEnabled(false);
                    viewHolder.exchangeButton.setText("未开始");
                    clickable = false;
                }
            } else {
                // Any other type only checks stock.
                if (stock <= 0) {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_greyccc_corner4);
                    viewHolder.exchangeButton.setClickable(false);
                    viewHolder.exchangeButton.setEnabled(false);
                    viewHolder.exchangeButton.setText("已抢完");
                    clickable = false;
                } else {
                    viewHolder.exchangeButton.setBackgroundResource(R.drawable.bg_exchange_button_press);
                    viewHolder.exchangeButton.setClickable(true);
                    viewHolder.exchangeButton.setEnabled(true);
                    viewHolder.exchangeButton.setText("立即购买");
                    clickable = true;
                }
            }

            // New listeners are made on each bind so that a recycled row never keeps an old
            // position, type or clickable value.
            viewHolder.productArea.setOnClickListener(new GoodsListItemClickListener(this, clickable, position, type));
            viewHolder.exchangeButton.setOnClickListener(new GoodsListPlainClickListener(this, position, type));

            return convertView;
        }

        /**
         * Holds the views found in one row so they can be reused when the row is bound again.
         */
        class ViewHolder {
            ImageView goodsImg;

            TextView goodsName;
            TextView goodsIntegral;
            TextView goodsOriginalPrice;
            TextView integralCn;

            Button exchangeButton;

            LinearLayout productArea;
        }
    }
}
