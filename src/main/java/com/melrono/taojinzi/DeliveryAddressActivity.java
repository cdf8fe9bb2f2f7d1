/*
 * Runs the order confirmation screen: it loads the buyer's default delivery address, checks
 * whether any address exists, and loads the goods to buy, then totals their price and submits the
 * order. onCreate sends three requests without waiting. The response methods onAddressLoaded,
 * onAddressCountLoaded and onCartLoaded fill selectedAddress, noAddresses, cartItems and totalFee,
 * which click and submitOrder later read. Goods held in the shared AppConstants.CART_GOODS_LIST,
 * when present, take the place of the cart's lines both in the totals and in the order request.
 * That list is emptied after a successful order and replaced when the user backs out. A successful
 * order opens PayOrderActivity and closes this screen.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.ValidateOrderStockRequest;
import com.melrono.taojinzi.api.request.CreateOrderFromCartRequest;
import com.melrono.taojinzi.api.request.QueryCartRequest;
import com.melrono.taojinzi.api.request.QueryDefaultAddressRequest;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.CartItemEntity;
import com.melrono.taojinzi.entity.GoodsCartEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 确认订单
 */
public class DeliveryAddressActivity extends BaseActivity {

  private static final String TAG = DeliveryAddressActivity.class.getSimpleName();

  /**
   * Shown instead of addressInfoLayout when no address is selected; refreshAddressView switches
   * between the two.
   */
  @ViewInject(id = R.id.tip_address) private RelativeLayout tipAddressLayout;
  @ViewInject(id = R.id.address_info) private RelativeLayout addressInfoLayout;
  @ViewInject(id = R.id.delivery_name) private TextView deliveryName;
  @ViewInject(id = R.id.delivery_tel) private TextView deliveryTel;
  @ViewInject(id = R.id.address) private TextView addressText;
  @ViewInject(id = R.id.detail_address) private TextView detailAddressText;

  @ViewInject(id = R.id.pay_list_view) private ListView payListView;
  @ViewInject(id = R.id.goods_list_view) private ListView goodsListView;

  /**
   * Shows totalFee divided by 100, formatted by CommonUtils.formatPrice.
   */
  @ViewInject(id = R.id.total_price) private TextView totalPriceText;
  @ViewInject(id = R.id.title_text) private TextView titleText;
  @ViewInject(id = R.id.total_amount) private TextView totalAmountText;

  @ViewInject(id = R.id.loading_icon) private ImageView loadingIcon;
  @ViewInject(id = R.id.loading_page) private LinearLayout loadingPage;
  @ViewInject(id = R.id.refresh) private LinearLayout refreshLayout;
  @ViewInject(id = R.id.loading) private LinearLayout loadingLayout;

  private Map<String, ?> extraParams;

  /**
   * Request code 0x100 (256) used for both address screens; onActivityResult acts only on this
   * code.
   */
  private final int REQUEST_SELECT_ADDRESS = 0x00000100;
  /**
   * Address to deliver to, as a field map with keys such as consignee, mobile, province, city,
   * district, address and their *_id keys. Null means no address is chosen: click blocks
   * submitting then, and submitOrder reads it without its own null check.
   */
  public Map<String, String> selectedAddress = null;
  /**
   * Becomes true only when onAddressCountLoaded sees an empty address list; it makes the address
   * area open NewAddressActivity instead of the manage screen. It stays false while no response
   * has arrived.
   */
  private boolean noAddresses = false;

  /**
   * Flag strings compared with cart line fields: in_sale and status use "1" for active, and
   * deleted uses "0" for not deleted. previewGoods writes these same values, so preview lines
   * always pass the filters in onCartLoaded.
   */
  private String inSaleValue = "1";
  private String deletedValue = "0";
  private final static int MODE_SINGLE = 1;
  private final static int MODE_MULTI = 2;
  private final static int MODE_ALL = 3;
  String orderId;
  String orderSn;
  /**
   * Sum of price times quantity over counted lines, in hundredths of the price unit, so 12.50
   * times 3 is 3750. It is divided by 100f for display and for the order and payment amounts.
   */
  int totalFee;
  LoadingIndicator loadingHelper;
  /**
   * Order name sent to the payment screen: one counted line's goods name, plus a count suffix when
   * more than one kind is counted.
   */
  String goodsName = "";
  LoadingDialog loadingDialog;
  String note = "";
  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.delivery_address);

    // 初始化加载指示器
    loadingHelper =
        new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
    titleText.setText("确认订单");
    loadingDialog = new LoadingDialog(this);
    // 开始加载购物车数据
    loadingHelper.setState(2);
    // The default address, address check and cart requests are sent one after another without
    // waiting, so their responses may arrive in any order.
    loadDefaultAddress();
    checkHasAddresses();
    loadCartItems();
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new DeliveryAddressMessageHandler(this);

  @Override
  protected void onResume() {
    super.onResume();
    // Redraws the address block each time the screen comes to the front. On first start
    // selectedAddress is still null, so the tip layout shows until a default address arrives.
    refreshAddressView();
  }

  /**
   * Sends the same request type as loadDefaultAddress, but with its own listener pair.
   * onActivityResult sends it again when a picker returns OK with no data.
   */
  private void checkHasAddresses() {
    QueryDefaultAddressRequest request =
        new QueryDefaultAddressRequest(new DeliveryLoadResponseListener(this), new DeliveryLoadErrorListener(
            this));
    sendRequest(request, true);
  }

  /**
   * 保存已加载的默认地址
   * 
   * @param response
   */
  final void onAddressLoaded(APIResponse<Object> response) {

    // Only the first entity's first map is used. An entity with an empty or null list clears the
    // selection, while a null or empty dataset leaves both selectedAddress and the view untouched.
    List<BaseEntity> baseEntityList = response.dataset;
    if (baseEntityList != null && baseEntityList.size() > 0) {
      BaseEntity baseEntity = baseEntityList.get(0);
      List<Map<String, String>> dataList = (List<Map<String, String>>) baseEntity.getEntity();
      if (dataList != null && dataList.size() > 0) {
        selectedAddress = dataList.get(0);
      } else {
        selectedAddress = null;
      }
      // 刷新地址界面
      refreshAddressView();
    }

  }

  /**
   * Requests the default address with the data and stop-loading listener pair.
   */
  public void loadDefaultAddress() {

    QueryDefaultAddressRequest request =
        new QueryDefaultAddressRequest(new DeliveryDataResponseListener(this),
            new DeliveryStopLoadingErrorListener(this));
    sendRequest(request, true);
  }

  /**
   * 保存已加载的购物车数据
   * 
   * @param response
   */
  final void onCartLoaded(APIResponse<Object> response) {

    // With preview goods present, the server's cart lines are ignored and the preview lines are
    // converted instead.
    List<BaseEntity> baseEntityList = response.dataset;
    if (baseEntityList != null && baseEntityList.size() > 0) {
      BaseEntity baseEntity = baseEntityList.get(0);
      // The type from CartItemListTypeToken tells CommonUtil.convert which list to build.
      Type listType = new CartItemListTypeToken(this).getType();
      // Goods bought straight from the preview take the place of the cart's lines.
      cartItems = (List<CartItemEntity>) CommonUtil.convert(AppConstants.CART_GOODS_LIST.isEmpty()
          ? baseEntity.getEntity() : previewGoods(), listType);
      // Reset so that a repeated load does not add to the previous total.
      totalFee = 0;

      int totalKinds = 0;
      int totalAmount = 0;
      // Walks backward so that removing the current line shifts only lines already visited, and no
      // line is skipped.
      for (int i = cartItems.size() - 1; i >= 0; i--) {

        CartItemEntity cartItem = cartItems.get(i);
        // Only lines with deleted "0" and in_sale "1" are examined. Any other line stays in
        // cartItems and is listed, but it counts in no total.
        if (deletedValue.equals(cartItem.getDeleted())
            && inSaleValue.equals(cartItem.getIn_sale())) {
          if (inSaleValue.equals(cartItem.getStatus())) {

            BigDecimal priceBigDecimal = CommonUtils.toDecimal(cartItem.getPrice());
            int quantity = CommonUtils.toInteger(cartItem.getGoods_number()).intValue();
            // Example: price "12.50" gives 1250, and goods_number "3" then adds 3750. Rounding
            // after multiplying by 100 turns a float such as 19.99 into 1999 instead of 1998.
            int price = Math.round(priceBigDecimal.floatValue() * 100);
            totalFee += price * quantity;
            // Because the loop runs backward, the name kept is that of the last counted line in
            // list order.
            if(TextUtils.isEmpty(goodsName)){
              goodsName = cartItem.getGoods_name();
            }
            // Counts pieces, not kinds: lines of 2 and 3 pieces give 5.
            totalAmount += CommonUtils.toInteger(cartItem.getGoods_number()).intValue();
            totalKinds++;
          } else if (cartItem.getStatus().equals(deletedValue)) {
            // 移除状态为"0"的商品
            cartItems.remove(cartItem);

          }
        }
      }
      // 已通过获取的数据计算出价格了
      if(totalKinds>1){
        // Example: three counted kinds with the kept name "A" give "A等共3件商品"; a single kind keeps
        // the bare name.
        goodsName+="等共"+totalKinds+"件商品";
      }
      totalAmountText.setText(totalAmount + "件商品");
      // A totalFee of 3750 is passed to formatPrice as 37.5.
      totalPriceText.setText("￥" + CommonUtils.formatPrice(totalFee / 100f));
      // A new adapter is built on each load. It reads cartItems directly, so its rows follow that
      // list, removals included.
      goodsAdapter = new GoodsAdapter(this, R.layout.listview_item_pay_goods);
      goodsListView.setAdapter(goodsAdapter);
    }

  }

  /**
   * Rows for PaymentAdapter. Its getCount reads this list with no null check, so the list must be
   * set before that adapter is attached.
   */
  List<Map<String, String>> payMethods;
  String payName;

  private void submitOrder() {
    CreateOrderFromCartRequest mapRequest =
        new CreateOrderFromCartRequest(new DeliveryMapResponseListener(this), new DeliveryMapErrorListener(this));

    // User and merchant ids are read from the "UserInfo" preferences as longs; a missing value is
    // sent as "0".
    SharedPreferences spfs = getSharedPreferences("UserInfo", MODE_PRIVATE);

    RequestParam requestParams = mapRequest.getRequestParam();
    Map<String, Object> params = new HashMap<String, Object>();

    params.put("user_id", spfs.getLong("user_id", 0) + "");
    params.put("mchat_id", spfs.getLong("mchat_id", 0) + "");
    // Without a push user id, both push fields are sent as "1".
    if (CommonUtils.getPushUserId(DeliveryAddressActivity.this) != null) {
      params.put("android_user_id", CommonUtils.getPushUserId(DeliveryAddressActivity.this));
      params.put("android_channel_id", CommonUtils.getPushChannelId(DeliveryAddressActivity.this));
    } else {
      params.put("android_user_id", "1");
      params.put("android_channel_id", "1");
    }

    SharedPreferences sharePre =
        getSharedPreferences("UserInfo", MODE_PRIVATE);
    // 获取参数
    params.put("consignee", CommonUtils.asString(selectedAddress.get("consignee")));
    params.put("province_id", CommonUtils.asString(selectedAddress.get("province_id")));
    // The map keys province, city and district go out as the *_name parameters, next to their ids.
    params.put("province_name", CommonUtils.asString(selectedAddress.get("province")));
    params.put("city_id", CommonUtils.asString(selectedAddress.get("city_id")));
    params.put("city_name", CommonUtils.asString(selectedAddress.get("city")));
    params.put("district_id", CommonUtils.asString(selectedAddress.get("district_id")));
    params.put("district_name", CommonUtils.asString(selectedAddress.get("district")));
    params.put("address", CommonUtils.asString(selectedAddress.get("address")));
    params.put("mobile", CommonUtils.asString(selectedAddress.get("mobile")));

    // 支付方式和价格
    params.put("pay_name", "0");
    // No payment method is chosen on this screen. Payment name, id and discount are sent as "0",
    // and both amounts are totalFee turned back from hundredths.
    params.put("pay_id", "0");
    params.put("order_amount", CommonUtils.formatPrice(totalFee / 100f) + "");
    params.put("pay_amount", CommonUtils.formatPrice(totalFee / 100f) + "");
    params.put("discount", "0");
    // With preview goods, the request is switched to the AppConstants.API_CREATE_ORDER service and
    // carries the goods lines itself. Otherwise no goods list is sent.
    if (!AppConstants.CART_GOODS_LIST.isEmpty()) {
      requestParams.setSns(AppConstants.API_CREATE_ORDER);
      params.put("order_goods", previewGoods());
    }
    requestParams.setParameter(params);
    loadingDialog.show();
    sendRequest(mapRequest, true);
  }

  /**
   * The preview's goods (AppConstants.CART_GOODS_LIST) as order lines, in the keys of the cart's
   * lines.
   */
  private List<Map<String, String>> previewGoods() {
    // Each GoodsCartEntity gives one line. Goods fields come from its goods-info map through
    // CommonUtils.toStr, and goods_number is the entity's amount as is.
    List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
    for (GoodsCartEntity goods : AppConstants.CART_GOODS_LIST) {
      Map<String, String> line = new HashMap<String, String>();
      line.put("goods_id", CommonUtils.toStr(goods.getGoodsInfo().get("goods_id")));
      line.put("goods_name", CommonUtils.toStr(goods.getGoodsInfo().get("goods_name")));
      line.put("price", CommonUtils.toStr(goods.getGoodsInfo().get("price")));
      line.put("goods_number", goods.getAmount());
      line.put("sku_id", CommonUtils.toStr(goods.getSkuId()));
      line.put("sku_value", CommonUtils.toStr(goods.getSkuValue()));
      // sku_name is sku_value with every double-quote character removed.
      line.put("sku_name", CommonUtils.toStr(goods.getSkuValue()).replace("\"", ""));
      // Flag fields are set to the active values, so onCartLoaded counts every preview line.
      line.put("status", inSaleValue);
      line.put("in_sale", inSaleValue);
      line.put("deleted", deletedValue);
      lines.add(line);
    }
    return lines;
  }

  /**
   * 订单提交成功后跳转到支付页面
   * 
   * @param response
   */
  final void onOrderSubmitted(APIResponse<Map<String, Object>> response) {

    // The order id goes through CommonUtils.toLong and is then concatenated into text, so the
    // extra is a string; the serial is read under the key "orderSN".
    Map<String, Object> map = response.parameter;
    orderId = CommonUtils.toLong(map.get("order_id")) + "";
    orderSn = CommonUtils.asString(map.get("orderSN"));
    // 清空购物车中的商品
    AppConstants.CART_GOODS_LIST.removeAll(AppConstants.CART_GOODS_LIST);
    Intent intent = new Intent(this, PayOrderActivity.class);
    intent.putExtra("orderId", orderId);
    intent.putExtra("orderSN", orderSn);
    // The price uses the same totalFee formatting as the order amount, and the name is goodsName
    // as built in onCartLoaded.
    intent.putExtra("price", CommonUtils.formatPrice(totalFee / 100f) + "");
    intent.putExtra("orderName", goodsName);
    startActivity(intent);
    // Closing this screen takes it off the back stack, so going back from payment skips it.
    finish();
  }

  /**
   * Sends ValidateOrderStockRequest for orderId, which onOrderSubmitted sets.
   */
  private void loadOrderDetail() {
    ValidateOrderStockRequest request =
        new ValidateOrderStockRequest(new OrderPayResponseListener(this),
            new DeliveryPlainErrorListener(this));

    RequestParam requestParam = request.getRequestParam();
    Map<String, String> params = new HashMap<String, String>();
    params.put("order_id", orderId);
    requestParam.setParameter(params);
    sendRequest(request, true);
  }

  /**
   * 判断是否有地址历史记录
   * 
   * @return
   */
  private boolean hasSavedAddress() {

    // True only when all nine saved address fields in "UserInfo" are non-empty. Any missing key
    // reads as "" and makes the result false.
    SharedPreferences sharedPreferences =
        getSharedPreferences("UserInfo", MODE_PRIVATE);
    String provinceId = sharedPreferences.getString("provinceId", "");
    String provinceName = sharedPreferences.getString("provinceName", "");
    String cityId = sharedPreferences.getString("cityId", "");
    String cityName = sharedPreferences.getString("cityName", "");
    String areaId = sharedPreferences.getString("areaId", "");
    String areaName = sharedPreferences.getString("areaName", "");
    String consignee = sharedPreferences.getString("add_consignee", "");
    String address = sharedPreferences.getString("add_address", "");
    String mobile = sharedPreferences.getString("add_mobile", "");

    if (provinceId.length() <= 0 || provinceName.length() <= 0 || cityId.length() <= 0
        || cityName.length() <= 0 || areaId.length() <= 0 || areaName.length() <= 0
        || consignee.length() <= 0 || mobile.length() <= 0 || address.length() <= 0) {
      return false;
    } else {
      return true;
    }

  }

  /**
   * 设置到界面
   */
  public void refreshAddressView() {

    if (selectedAddress != null) {
      tipAddressLayout.setVisibility(View.GONE);
      addressInfoLayout.setVisibility(View.VISIBLE);
      deliveryName.setText(CommonUtils.asString(selectedAddress.get("consignee")));
      deliveryTel.setText(CommonUtils.asString(selectedAddress.get("mobile")));
      // Joins the region parts with " - ", so province A, city B and district C show as "A - B -
      // C".
      addressText.setText(CommonUtils.asString(selectedAddress.get("province")) + " - "
          + CommonUtils.asString(selectedAddress.get("city")) + " - "
          + CommonUtils.asString(selectedAddress.get("district")));
      detailAddressText.setText(CommonUtils.asString(selectedAddress.get("address")));
    } else {
      tipAddressLayout.setVisibility(View.VISIBLE);
      addressInfoLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Asks for page "1" only; no other page is requested here.
   */
  private void loadCartItems() {
    QueryCartRequest request =
        new QueryCartRequest(new DeliveryOrderResponseListener(this),
            new DeliveryOrderErrorListener(this));

    RequestParam param = request.getRequestParam();
    Map<String, String> paramsMap = new HashMap<String, String>();
    paramsMap.put("page", "1");
    param.setParameter(paramsMap);
    sendRequest(request, true);
  }

  /**
   * 根据返回的地址列表是否为空，记录是否还没有地址
   * 
   * @param response
   */
  final void onAddressCountLoaded(APIResponse<Object> response) {

    // A first entity with an empty or null list sets the flag to true, and a non-empty list sets
    // it to false. A null or empty dataset leaves it as it was.
    List<BaseEntity> baseEntityList = response.dataset;
    if (baseEntityList != null && baseEntityList.size() > 0) {
      BaseEntity baseEntity = baseEntityList.get(0);
      List<Map<String, String>> dataList = (List<Map<String, String>>) baseEntity.getEntity();
      if (dataList != null && dataList.size() > 0) {
        noAddresses = false;
      } else {
        noAddresses = true;
      }
    }

  }

  PaymentAdapter paymentAdapter = null;
  private GoodsAdapter goodsAdapter = null;

  /**
   * Lists payMethods, with the select icon on the row at selectedIndex and the cancel icon on
   * every other row. Each row's click goes to a PayMethodSelectListener given this adapter and the
   * row's position.
   */
  public class PaymentAdapter extends ArrayAdapter<Object> {
    int layoutRes = 0;
    /**
     * Starts at 0, so the first method shows as selected until this index changes.
     */
    int selectedIndex = 0;
    DeliveryAddressActivity activity = DeliveryAddressActivity.this;

    public PaymentAdapter(Context context, int resource) {
      super(context, resource);
      layoutRes = resource;
      this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A fresh holder is made on each call, but it is discarded when a recycled view brings its
      // own holder through the tag.
      PaymentViewHolder holder = new PaymentViewHolder();
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(layoutRes, null);
        holder.iconView = (ImageView) convertView.findViewById(R.id.payment_icon);
        holder.lineView = (ImageView) convertView.findViewById(R.id.line);
        holder.nameText = (TextView) convertView.findViewById(R.id.payment_name);
        holder.areaLayout = (RelativeLayout) convertView.findViewById(R.id.payment_area);
        // On every call, the selectedIndex check below overwrites this first-row icon.
        if (position == 0) {
          holder.iconView
              .setBackgroundDrawable(DeliveryAddressActivity.this.getResources().getDrawable(
                  R.drawable.select_pay));
        }
        convertView.setTag(holder);
      } else {
        holder = (PaymentViewHolder) convertView.getTag();
      }


      // A new listener is attached on every call, since a recycled row may now stand for another
      // position.
      holder.areaLayout.setOnClickListener(new PayMethodSelectListener(this, position));
      holder.nameText.setText(payMethods.get(position).get("pay_name").toString());
      if (position == selectedIndex) {
        holder.iconView.setBackgroundDrawable(DeliveryAddressActivity.this.getResources()
            .getDrawable(R.drawable.select_pay));

      } else {
        holder.iconView.setBackgroundDrawable(DeliveryAddressActivity.this.getResources()
            .getDrawable(R.drawable.tjz_cancel));
      }
      // The first row hides its line with INVISIBLE, which keeps the line's space in the layout.
      if (position == 0) {
        holder.lineView.setVisibility(View.INVISIBLE);
      } else {
        holder.lineView.setVisibility(View.VISIBLE);
      }
      return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    /**
     * Counts come from payMethods rather than from the ArrayAdapter's own item list.
     */
    @Override
    public int getCount() {
      return payMethods.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself rather than a row object.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
    
    private Context context;
  }
  /**
   * 商品列表适配器
   */
  public class GoodsAdapter extends ArrayAdapter<Object> {
    int layoutRes = 0;

    public GoodsAdapter(Context context, int resource) {
      super(context, resource);
      layoutRes = resource;
      this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      GoodsViewHolder holder = new GoodsViewHolder();
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(layoutRes, null);
        holder.skuText = (TextView) convertView.findViewById(R.id.sku_value);
        holder.priceText = (TextView) convertView.findViewById(R.id.price);
        holder.goodsNameText = (TextView) convertView.findViewById(R.id.goods_name);
        holder.amountText = (TextView) convertView.findViewById(R.id.amount);
        holder.bottomLine = convertView.findViewById(R.id.bottom_line);
        convertView.setTag(holder);
      } else {
        holder = (GoodsViewHolder) convertView.getTag();
      }

      // Reads cartItems at draw time, so lines removed in onCartLoaded never show.
      CartItemEntity goodsEntity = cartItems.get(position);
      holder.goodsNameText.setText(goodsEntity.getGoods_name());
      holder.amountText.setText("x" + goodsEntity.getGoods_number());
      holder.priceText.setText("￥" +CommonUtils.formatAmount(CommonUtils.toDecimal(goodsEntity.getPrice())));
      holder.skuText.setText(goodsEntity.getSku_name());
      // 第一项不显示分隔线
      if (position == 0) {
        holder.bottomLine.setVisibility(View.GONE);
      } else {
        holder.bottomLine.setVisibility(View.VISIBLE);
      }
      return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public int getCount() {
      // Row count follows cartItems, which starts empty, so the list shows nothing before the cart
      // loads.
      return cartItems.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    private Context context;
  }

  /**
   * Holds the row's views so that recycled rows skip the findViewById lookups.
   */
  static class PaymentViewHolder {
    RelativeLayout areaLayout;
    ImageView iconView;
    ImageView lineView;
    TextView nameText;
  }

  static class GoodsViewHolder {
    TextView goodsNameText;
    TextView priceText;
    TextView amountText;
    TextView skuText;
    View bottomLine;
  }

  /**
   * Lines shown and totalled. onCartLoaded replaces the list and may remove lines from it.
   */
  private List<CartItemEntity> cartItems = new ArrayList<CartItemEntity>();

  /**
   * Acts on the back button, the submit button and the address area, chosen by view id; any other
   * id does nothing.
   */
  @SuppressLint("NewApi")
  public void click(View view) {
    if (view.getId() == R.id.pre) { // 返回上一页
      // Backing out gives the shared list a new empty instance, which drops the preview goods.
      AppConstants.CART_GOODS_LIST = new ArrayList<>();
      finish();
    } else if (view.getId() == R.id.submit) {
      if (selectedAddress == null) {
        Toast.makeText(DeliveryAddressActivity.this, "请先填写完整的收获地址！", Toast.LENGTH_LONG).show();
      } else {
        submitOrder();
      }
    } else if (view.getId() == R.id.address_area) { // 选择地址
      // With no address on record, the user goes straight to creating one. Otherwise the manage
      // screen opens in select mode, given the current address id when there is one.
      if (noAddresses) {
        startActivityForResult(new Intent(DeliveryAddressActivity.this, NewAddressActivity.class),
            REQUEST_SELECT_ADDRESS);
      } else {
        Intent intent = new Intent(this, ManageAddressActivity.class);
        if (selectedAddress != null) {
          intent.putExtra("AddressId", selectedAddress.get("address_id"));
        }
        intent.putExtra("IsSelect", true);
        startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
      }
    }
  }

  MyChoiceDialog choiceDialog;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_SELECT_ADDRESS: {
        if (resultCode == RESULT_OK) {
          if (data != null) {
            // The picker returns the address as JSON text, which Gson parses into a map. An OK
            // result without this extra clears the selection.
            String selectedAddressObject = data.getStringExtra("SelectedAddress");
            if (selectedAddressObject != null) {
              selectedAddress = new Gson().fromJson(selectedAddressObject, Map.class);
            } else {
              selectedAddress = null;
            }
            // Redraws at once; onResume, which follows the result, redraws again.
            refreshAddressView();
          } else {
            // An OK result with no data asks the server again whether any address is left.
            checkHasAddresses();
          }
        }
        break;
      }
    }
  }

}
