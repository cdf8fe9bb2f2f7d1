/*
 * Builds a one-item integral order from the goods fields in the intent extras and shows the user's
 * integral and delivery address. On every resume it reloads the integral, and it asks for the
 * default address while none is set. ManageAddressActivity can return a picked address as JSON.
 * The confirm control checks that an address and the goods extras are present, then submitOrder
 * sends CreateIntegralOrderRequest. The response listener then opens OrderCompleteActivity with
 * the order id and finishes this screen.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.CreateIntegralOrderRequest;
import com.melrono.taojinzi.api.request.QueryBuyerIntegralRequest;
import com.melrono.taojinzi.api.request.QueryDefaultAddressRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.CartItemEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class IntegralPurchaseActivity extends BaseActivity {

    public static final String TAG = IntegralPurchaseActivity.class.getSimpleName();

    /**
     * The afinal annotation injects views by id; click "onClick" sends taps to onClick.
     */
    @ViewInject(id = R.id.pre, click = "onClick")
    private LinearLayout backButton;

    @ViewInject(id = R.id.title_text, click = "")
    private TextView titleText;

    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;

    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;

    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;

    @ViewInject(id = R.id.refresh, click = "")
    private LinearLayout refreshButton;

    @ViewInject(id = R.id.consignee_name, click = "")
    private TextView consigneeName;

    @ViewInject(id = R.id.consignee_mobile, click = "")
    private TextView consigneeMobile;

    @ViewInject(id = R.id.receiver_address, click = "")
    private TextView receiverAddress;

    /**
     * Shown while address is null; tapping it opens the address picker.
     */
    @ViewInject(id = R.id.tip_address_layout, click = "onClick")
    private RelativeLayout tipAddressLayout;

    /**
     * Shown once an address exists; tapping it opens the picker too.
     */
    @ViewInject(id = R.id.edit_address_layout, click = "onClick")
    private RelativeLayout editAddressLayout;

    @ViewInject(id = R.id.total_integral, click = "")
    private TextView totalIntegral;

    @ViewInject(id = R.id.goods_integral, click = "")
    private TextView goodsIntegral;

    @ViewInject(id = R.id.goods_name, click = "")
    private TextView goodsName;

    @ViewInject(id = R.id.sku_value, click = "")
    private TextView skuValue;

    @ViewInject(id = R.id.price, click = "")
    private TextView price;

    @ViewInject(id = R.id.amount, click = "")
    private TextView amount;

    /**
     * Kept for submitOrder; it is null without extras, and onClick then blocks the order.
     */
    private Bundle goodsExtras;

    /**
     * 256, passed to startActivityForResult and matched in onActivityResult.
     */
    private final int REQUEST_SELECT_ADDRESS = 0x100;

    LoadingIndicator pageLoader;

    /**
     * Null until the default address loads or one is picked. Values are read through
     * CommonUtils.asString because a Gson-parsed map may hold values that are not strings.
     */
    public Map<String, String> address = null;

    /**
     * Set by onIntegralLoaded from the first row's "integral" value.
     */
    public Long userIntegral = 0L;

    private List<CartItemEntity> cartItems = new ArrayList<CartItemEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_purchase);

        titleText.setText("积分订单");

        initGoodsInfo();
    }

    private void initGoodsInfo() {
        pageLoader = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshButton, this);

        goodsExtras = getIntent().getExtras();
        if (goodsExtras != null) {

            goodsName.setText(goodsExtras.getString("goods_name"));
            skuValue.setText(goodsExtras.getString("sku_value"));

            price.setText(goodsExtras.getString("exchange_integral") + "积分");

            amount.setText("×" + goodsExtras.getString("goods_number"));

            // The needed total is quantity times unit integral: goods_number "2" and
            // exchange_integral "150" show "所需积分：300".
            goodsIntegral.setText("所需积分：" + CommonUtils.asString(
                    CommonUtils.asInteger(goodsExtras.getString("goods_number"))
                    * CommonUtils.asInteger(goodsExtras.getString("exchange_integral"))));
        }
    }

    @Override
    protected void onResume() {
        // Integral reloads on every resume; the default address only while none is loaded or
        // picked, so an address picked in onActivityResult (which runs first) is kept.
        super.onResume();

        loadIntegral();
        if (address == null) loadAddress();
    }

    private void submitOrder() {
        CreateIntegralOrderRequest request = new CreateIntegralOrderRequest(new IntegralPurchaseSubmitListener(this), new IntegralPurchaseSubmitErrorListener(IntegralPurchaseActivity.this));
        SharedPreferences userInfoSettings = getSharedPreferences("UserInfo", MODE_PRIVATE);

        Map<String, Object> params = new HashMap<String, Object>();
        RequestParam param = request.getRequestParam();

        // Ids come from the "UserInfo" preferences; a missing id is sent as "0".
        params.put("user_id", "" + userInfoSettings.getLong("user_id", 0));
        params.put("mchat_id", "" + userInfoSettings.getLong("mchat_id", 0));

        // When there is no push user id, both push fields are sent as "1".
        if (CommonUtils.getPushUserId(this) != null) {

            params.put("android_user_id", CommonUtils.getPushUserId(this));
            params.put("android_channel_id", CommonUtils.getPushChannelId(this));

        } else {

            params.put("android_user_id", "1");
            params.put("android_channel_id", "1");
        }
        // address must not be null here; onClick only calls submitOrder after checking it.
        params.put("consignee", CommonUtils.asString(address.get("consignee")));
        params.put("province_id", CommonUtils.asString(address.get("province_id")));
        params.put("province_name", CommonUtils.asString(address.get("province")));
        params.put("city_id", CommonUtils.asString(address.get("city_id")));
        params.put("city_name", CommonUtils.asString(address.get("city")));
        params.put("district_id", CommonUtils.asString(address.get("district_id")));
        params.put("district_name", CommonUtils.asString(address.get("district")));
        params.put("address", CommonUtils.asString(address.get("address")));
        params.put("mobile", CommonUtils.asString(address.get("mobile")));

        if (goodsExtras != null) {
            List<Map<String, String>> orderGoods = new ArrayList<Map<String, String>>();
            Map<String, String> orderGood = new HashMap<String, String>();
            orderGood.put("goods_id", CommonUtils.asString(goodsExtras.get("goods_id")));
            orderGood.put("goods_number", CommonUtils.asString(goodsExtras.get("goods_number")));
            orderGood.put("goods_integral", CommonUtils.asString(goodsExtras.get("exchange_integral")));
            orderGood.put("price", "0");
            String id = CommonUtils.asString(goodsExtras.get("sku_id"));
            // A decimal sku_id such as "12.0" is sent as "12"; one without a dot goes as it is.
            orderGood.put("sku_id", id.contains(".") ? id.substring(0, id.indexOf(".")) : id);
            orderGood.put("sku_value", CommonUtils.asString(goodsExtras.get("sku_value")));
            orderGoods.add(orderGood);

            // order_goods is a list holding one map for the single item, which is why params holds
            // Object values.
            params.put("order_goods", orderGoods);
        }

        // Payment fields are sent as "0" for an integral order.
        params.put("pay_name", "0");
        params.put("pay_id", "0");
        params.put("order_amount", "0");
        params.put("pay_amount", "0");
        params.put("discount", "0");

        param.setParameter(params);

        // The loading page is shown before the request is queued.
        pageLoader.startLoading();
        addRequest(request, true);
    }

    final void onOrderSubmitted(APIResponse<Map<String, Object>> response) {
        Map<String, Object> result = response.parameter;
        String orderId = CommonUtils.asString(result.get("order_id"));
        String orderSn = CommonUtils.asString(result.get("orderSN"));

        Intent next = new Intent(IntegralPurchaseActivity.this, OrderCompleteActivity.class);
        Bundle bundle = new Bundle();
        // Only the order id goes on, under the key "data"; finish keeps back from reaching this
        // form again.
        bundle.putString("data", orderId);
        next.putExtras(bundle);
        startActivity(next);
        IntegralPurchaseActivity.this.finish();
    }

    /**
     * Switches between the add-address tip and the filled card. The card joins the parts with " -
     * ", as in "A - B - C - D".
     */
    public void refreshAddressView() {
        if (address != null) {
            tipAddressLayout.setVisibility(View.GONE);
            editAddressLayout.setVisibility(View.VISIBLE);

            consigneeName.setText(CommonUtils.asString(address.get("consignee")));
            consigneeMobile.setText(CommonUtils.asString(address.get("mobile")));
            receiverAddress.setText(CommonUtils.asString(address.get("province")) + " - "
                    + CommonUtils.asString(address.get("city")) + " - "
                    + CommonUtils.asString(address.get("district")) + " - "
                    + CommonUtils.asString(address.get("address")));
        } else {
            tipAddressLayout.setVisibility(View.VISIBLE);
            editAddressLayout.setVisibility(View.GONE);
        }
    }

    public void loadAddress() {
        QueryDefaultAddressRequest request = new QueryDefaultAddressRequest(new IntegralPurchaseAddressListener(this),
                new IntegralPurchaseAddressErrorListener(this));

        addRequest(request, true);
    }

    /**
     * Uses the first row of the first entity as the address; an empty reply leaves address as it
     * was, so a null address keeps the tip visible.
     */
    final void onAddressLoaded(APIResponse<Object> response) {
            List<BaseEntity> entities = response.dataset;
            if (entities != null && entities.size() > 0) {
                List rows = (entities.get(0)).getEntity();
                if (rows != null && rows.size() > 0) {
                    address = (Map<String, String>) rows.get(0);
                }
            }

        // Runs on every reply so the tip or the card always matches address.
        refreshAddressView();
    }

    public void loadIntegral() {
        QueryBuyerIntegralRequest request = new QueryBuyerIntegralRequest(new IntegralPurchaseIntegralListener(this),
                new IntegralPurchaseIntegralErrorListener(this));

        addRequest(request, true);
    }

    /**
     * An empty dataset leaves both userIntegral and its label unchanged.
     */
    final void onIntegralLoaded(APIResponse<Object> response) {
        List<BaseEntity> entities = response.dataset;
            if (entities != null && entities.size() > 0) {
                List rows = (entities.get(0)).getEntity();
                if (rows != null && rows.size() > 0) {
                    userIntegral = CommonUtils.asLong(((Map) rows.get(0)).get("integral"));

                    totalIntegral.setText(CommonUtils.asString(userIntegral));
                }
            }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.pre) {
            finish();
        } else if (v.getId() == R.id.confirm_purchase) {
            // The address is checked before the goods extras, so a screen missing both shows only
            // the address message.
            if (address == null) {
                Toast.makeText(IntegralPurchaseActivity.this, "请先填写完整的收获地址！", Toast.LENGTH_LONG).show();
            } else if (goodsExtras == null) {
                Toast.makeText(IntegralPurchaseActivity.this, "商品信息缺失,请返回重试！", Toast.LENGTH_LONG).show();
            }
            else {
                submitOrder();
            }
        } else if (v.getId() == R.id.tip_address_layout) {
            openAddressManager();
        } else if (v.getId() == R.id.edit_address_layout) {
            openAddressManager();
        }
    }

    private void openAddressManager() {
        Intent intent = new Intent(IntegralPurchaseActivity.this, ManageAddressActivity.class);
        // IsSelect tells ManageAddressActivity that it is opened to pick an address.
        intent.putExtra("IsSelect", true);
        startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SELECT_ADDRESS:
                // A cancel or a missing Intent keeps the current address.
                if (resultCode == RESULT_OK && data != null) {
                    String addressJson = data.getStringExtra("SelectedAddress");
                    // Gson parses into a raw Map, so the entries are not checked against
                    // Map<String, String>.
                    address = new Gson().fromJson(addressJson, Map.class);
                    refreshAddressView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The handler is built with this activity; the HandlerLeak lint warning is suppressed for this
     * field.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new IntegralPurchaseHandler(this);
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
}
