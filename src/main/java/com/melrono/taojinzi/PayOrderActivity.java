/*
 * Shows the payment methods for one order and starts an Alipay or WeChat payment for the method
 * the user picks. onCreate copies the order fields from the intent extras and requests the method
 * list, and loadPaymentList keeps only the Alipay and WeChat entries, preselecting the first as
 * payCode. For Alipay, the order string is sent to the server through requestPay to be signed, and
 * onSignedPayment then launches Alipay with that signature. For WeChat, PrepayTask builds and
 * signs a unified-order XML off the UI thread, posts it and parses the reply into prepayResult.
 * buildPayRequest then fills payReq and sends its parameters through requestPay, and
 * onSignedPayment sets payReq.sign and sends the request. The WeChat path depends on that order:
 * body, tradeNo and totalFee must be set before PrepayTask runs, and payReq must exist before
 * onSignedPayment gets a WeChat signature.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.GetPayKeyRequest;
import com.melrono.taojinzi.api.request.PaymentRequest;
import com.melrono.taojinzi.common.HttpUtil;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.entity.SimpleResponse;
import com.melrono.taojinzi.pay.AlipayConfig;
import com.melrono.taojinzi.pay.Base64Codec;
import com.melrono.taojinzi.util.AppConfig;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.ListViewForScrollView;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class PayOrderActivity extends BaseActivity
{

    @ViewInject(id = R.id.listview, click = "")
    private ListViewForScrollView listView;

    /**
     * Built in onCreate from the injected loading views; fetchPaymentMethods calls startLoading on
     * it before each request.
     */
    LoadingIndicator statusHelper;

    @ViewInject(id = R.id.title_text, click = "")
    private TextView titleText;
    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;
    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;
    @ViewInject(id = R.id.refresh, click = "")
    private LinearLayout refreshLayout;
    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;

    private LoadingDialog loadingDialog;

    /**
     * These four fields stay "" when there are no extras; Bundle.getString returns null for a
     * missing key, so a partial Bundle leaves null here instead.
     */
    String orderId = "";
    private String orderSn = "";
    private String price = "";
    private String orderName = "";

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_order);

        // Uses the views held by the @ViewInject fields, so it is created only after
        // setContentView has set the layout.
        statusHelper = new LoadingIndicator(this.loadingPage, this.loadingIcon, this.loadingLayout, this.refreshLayout, this);
        titleText.setText("选择支付方式");
        loadingDialog = new LoadingDialog(PayOrderActivity.this);

        // Retrieve the order number from extra
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            orderId = extras.getString("orderId");
            orderSn = extras.getString("orderSN");
            price = extras.getString("price");
            orderName = extras.getString("orderName");
            // Also copied to a static field so code outside this activity can read it; it is
            // written only when extras exist.
            AppConfig.PAY_ORDER_ID = orderId;
        }

        fetchPaymentMethods();
    }

    /**
     * Sent to the server as pay_type and compared again in onSignedPayment to pick the payment
     * path.
     */
    private static final String PAY_TYPE_ALIPAY = "alipay";
    private static final String PAY_TYPE_WECHAT = "weChatPay";
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;

    public static final String TAG = PayOrderActivity.class.getName();

    /**
     * Asks the server to sign the Alipay order string; Alipay itself is launched later by
     * onSignedPayment, once the signature comes back. click passes orderName for both tradeNo and
     * tradeBody and orderId as notifyArgs.
     */
    public void payWithAlipay(String tradeNo, String tradeBody, String price, final String notifyArgs)
    {

        final String orderInfo = AlipayConfig.buildOrderInfo(tradeNo, tradeBody, price, notifyArgs);
        requestPay(PayOrderActivity.PAY_TYPE_ALIPAY, orderInfo);
    }

    /**
     * Appends the server signature and the sign type to the order string and runs the payment on a
     * new thread, not the UI thread.
     */
    private void launchAlipay(final String orderInfo, String sign)
    {
        try
        {
            // UTF-8 is always available in Java, so the catch does not fire in practice; if it
            // did, the signature would be used unencoded.
            sign = URLEncoder.encode(sign, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // For example, orderInfo a="1" and sign x+y give a="1"&sign="x%2By"& followed by the
        // sign-type text from AlipayConfig.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayConfig.getSignType();

        final AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, payInfo);
        final Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Shared by both payment paths: the listeners receive payType and payment, and the request
     * carries them as the pay_type and payment parameters.
     */
    public void requestPay(final String payType, final String payment)
    {
        final GetPayKeyRequest request = new GetPayKeyRequest(new PayKeyResponseListener(this, payType, payment), new PayKeyErrorListener(this));

        RequestParam param = request.getRequestParam();

        // pay_type 支付方式: alipay 支付宝, weChatPay 微信支付
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pay_type", payType);
        parms.put("payment", payment);

        param.setParameter(parms);
        addRequest(request, true);
    }

    Handler uiHandler = new AlipayResultHandler(this);

    /**
     * Receives a server signature. The Alipay path rebuilds the pay string from orderInfo; the
     * WeChat path needs payReq from buildPayRequest, since only sign is set here. Any other pay
     * type only dismisses the dialog.
     */
    final void onSignedPayment(String payType, String orderInfo, String sign)
    {
        loadingDialog.dismiss();
        if (TextUtils.equals(payType, PayOrderActivity.PAY_TYPE_ALIPAY))
            this.launchAlipay(orderInfo, sign);
        else if (TextUtils.equals(payType, PayOrderActivity.PAY_TYPE_WECHAT))
        {
            payReq.sign = sign;
            // The app is registered again before the send, as in payWithWechat.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.sendReq(payReq);
        }

    }

    /**
     * Created during field initialization, before onCreate, with this activity as the context.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Copied in payWithWechat and read by buildUnifiedOrderXml on the PrepayTask thread.
     */
    String body = "";
    String tradeNo = "";
    String totalFee = "";
    /**
     * Code of the selected method; loadPaymentList sets it to the first kept entry, and it stays
     * "" if none was loaded, so the pay button then does nothing.
     */
    String payCode = "";

    public void payWithWechat(String body, String tradeNo, String totalFee)
    {
        this.body = body;
        this.tradeNo = tradeNo;
        this.totalFee = totalFee;

        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Without the WeChat client installed, only a toast is shown and no request is made.
        if (!wxApi.isWXAppInstalled())
        {
            Toast.makeText(this, "您还没有安装微信客户端，请先安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            // PrepayTask runs the unified-order work off the UI thread, because both the signing
            // and the order post make network calls.
            new PrepayTask().execute();
        }

    }

    /**
     * Masking with Long.MAX_VALUE clears the sign bit, so the decimal text never starts with a
     * minus; that text is then Base64-encoded.
     */
    private String generateNonceStr()
    {
        Random random = new SecureRandom();
        return Base64Codec.encode(String.valueOf(random.nextLong() & Long.MAX_VALUE).getBytes());
    }

    /**
     * Returns null on any failure, including a non-numeric totalFee or a failed signing call. The
     * keys are listed in ASCII order, and the sign string is built in that same order, so a new
     * key must be inserted at its sorted place.
     */
    private String buildUnifiedOrderXml()
    {

        try
        {
            String nonceStr = generateNonceStr();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            params.add(new BasicNameValuePair("body", body));
            params.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            params.add(new BasicNameValuePair("nonce_str", nonceStr));
            params.add(new BasicNameValuePair("notify_url", AppConstants.WXPAY_NOTIFY_URL));
            params.add(new BasicNameValuePair("out_trade_no", AppConfig.isTestEnvironment() ? (tradeNo + "ZS") : tradeNo));
            params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // Converts yuan to cents: "12.5" becomes 1250. intValue truncates extra digits, so
            // "0.019" becomes 1.
            params.add(new BasicNameValuePair("total_fee", new BigDecimal(totalFee).movePointRight(2).intValue() + ""));
            params.add(new BasicNameValuePair("trade_type", "APP"));

            // This call blocks on a network request, so the method must run off the UI thread.
            String sign = requestPackageSign(params);
            params.add(new BasicNameValuePair("sign", sign));
            // The bytes are encoded with the platform charset (UTF-8 on Android) and re-read as
            // ISO-8859-1, one char per byte, so a character encoded as three bytes becomes three
            // chars.
            return new String(toXmlString(params).getBytes(), "ISO8859-1");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Wraps each pair as <name>value</name> inside <xml>, in list order; for example, [(appid,A)]
     * gives <xml><appid>A</appid></xml>. Values are inserted as given.
     */
    private String toXmlString(List<NameValuePair> params)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++)
        {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        Log.d(PayOrderActivity.TAG, sb.toString());
        return sb.toString();
    }

    /**
     * Flattens a one-level XML reply into a map from element name to text, skipping the xml root;
     * a repeated name keeps its last value. On a parse error it logs the error and returns
     * whatever was read so far, so the result is never null.
     */
    public Map<String, String> parseXml(String xml)
    {
        Map<String, String> xmlMap = null;
        try
        {
            xmlMap = new HashMap<String, String>();

            // 创建解析器对象
            XmlPullParser mParser = Xml.newPullParser();

            // 设置解析xml的内容
            mParser.setInput(new StringReader(xml));

            // 事件类型
            int type = mParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT)
            {
                String name = mParser.getName();
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        // 开始一个标签，通过判断元素的名字 获取元素中所包含的内容
                        if (!"xml".equals(name))
                        {

                            // nextText leaves the parser on the element's end tag, so the next()
                            // below moves on to the following element. An element with child
                            // elements makes nextText throw, which ends parsing early.
                            xmlMap.put(name, mParser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                type = mParser.next();
            }
        }
        catch (final Exception e)
        {
            Log.e(PayOrderActivity.TAG, e.toString());
            return xmlMap;
        }
        return xmlMap;
    }

    /**
     * Builds name=value& pairs with a trailing &, URL-encodes them and posts them as pay_type
     * weChatPay to the pay-key service in one blocking call. For example, appid=A and body=B give
     * "appid=A&body=B&". It returns the packageSign field upper-cased.
     */
    private String requestPackageSign(List<NameValuePair> signParams)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++)
        {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }

        RequestParam param = new RequestParam();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pay_type", PayOrderActivity.PAY_TYPE_WECHAT);

        parms.put("payment", URLEncoder.encode(sb.toString()));

        param.setParameter(parms);
        param.setSns(AppConstants.API_GET_PAY_KEY);
        // An empty token is sent when none is stored in the UserInfo preferences.
        param.setDevicetoken(TJZApplication.getInstance().getSharedPreferences("UserInfo", MODE_PRIVATE).getString("token", ""));

        final Gson gson = new Gson();
        byte[] response = HttpUtil.post(AppConstants.SERVICE_URL, gson.toJson(param));

        // A null response throws here; inside buildUnifiedOrderXml that exception makes the whole
        // order null.
        final String jsonString = new String(response);

        SimpleResponse resp = gson.fromJson(jsonString, SimpleResponse.class);

        return CommonUtils.toStringValue(resp.getParameter().get("packageSign")).toUpperCase();
    }

    /**
     * Whole seconds: 5,250 ms gives 5.
     */
    private long currentTimestamp()
    {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Same name=value& encoding as requestPackageSign, but the request goes through requestPay, so
     * the signature comes back asynchronously to onSignedPayment.
     */
    private void submitWechatParams(final List<NameValuePair> params)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++)
        {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }

        requestPay(PayOrderActivity.PAY_TYPE_WECHAT, URLEncoder.encode(sb.toString()));
    }

    /**
     * The parsed unified-order reply; buildPayRequest reads prepay_id from it, and a missing key
     * leaves prepayId null.
     */
    Map<String, String> prepayResult;

    PayReq payReq;

    /**
     * Needs prepayResult to be set. It uses a fresh nonce and timestamp, separate from those of
     * the unified order, and lists the sign keys in ASCII order to match the fields set on payReq.
     */
    private void buildPayRequest()
    {
        payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_MCH_ID";
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = this.generateNonceStr();
        payReq.timeStamp = String.valueOf(this.currentTimestamp());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        this.submitWechatParams(signParams);
    }

    /**
     * Also called by the refresh icon in click, so a failed load can be retried.
     */
    private void fetchPaymentMethods()
    {
        final PaymentRequest request = new PaymentRequest(new PayOrderInitResponseListener(this), new PayInitErrorListener(this));
        statusHelper.startLoading();
        addRequest(request, true);
    }

    /**
     * Expects the first dataset entity to hold a list of maps. An empty or null dataset changes
     * nothing and sets no adapter, and an entry without pay_code throws at the equals call.
     */
    @SuppressWarnings("unchecked")
    void loadPaymentList(final APIResponse<Object> resp)
    {
        final List<BaseEntity> dataset = resp.dataset;
        if (dataset != null && dataset.size() > 0)
        {
            final BaseEntity entity = dataset.get(0);

            paymentList = new ArrayList<Map<String, String>>();
            Map<String, String> item = null;
            for (final Object obj : (List<?>) entity.getEntity())
            {
                item = (Map<String, String>) obj;

                final String code = item.get("pay_code");
                if (code.equals(AppConstants.PAY_TYPE_ALIPAY) || code.equals(AppConstants.PAY_TYPE_WXPAY))
                    paymentList.add(item);
            }
            // The first kept entry becomes the default method, matching the adapter's initial
            // selectedIndex of 0.
            if (paymentList.size() > 0)
                payCode = paymentList.get(0).get("pay_code");
            paymentAdapter = new PaymentAdapter(this, R.layout.listview_item_payment);

            listView.setAdapter(paymentAdapter);
        }
    }

    /**
     * doInBackground builds the signed XML and posts it, and onPostExecute on the UI thread hands
     * the parsed reply to buildPayRequest.
     */
    private class PrepayTask extends AsyncTask<Void, Void, Map<String, String>>
    {

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(Map<String, String> result)
        {
            this.onPrepayResult(result);
        }

        /**
         * A failed post still yields a map, because parseXml of an empty body returns an empty
         * map, so only a failed XML build reaches the null branch.
         */
        protected void onPrepayResult(Map<String, String> result)
        {
            // No result when the unified order could not be signed: nothing is posted or paid.
            if (result == null)
            {
                CommonUtil.showToast("支付失败");
                return;
            }
            prepayResult = result;
            Log.d(PayOrderActivity.TAG, result.toString());

            buildPayRequest();
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params)
        {

            final String urlString = AppConstants.WXPAY_UNIFIED_ORDER_URL;
            final String xmlString = buildUnifiedOrderXml();
            if (xmlString == null)
                return null;

            byte[] data = null;
            String bodyString = "";
            Log.d(PayOrderActivity.TAG, xmlString);
            // If data is null, bodyString stays "", which parseXml turns into a map without
            // prepay_id.
            data = HttpUtil.post(urlString, xmlString);

            if (data != null)
            {

                bodyString = new String(data);

            }

            Log.d(PayOrderActivity.TAG, bodyString);

            return parseXml(bodyString);
        }

    }

    private void showExitDialog()
    {
        exitDialog = new MyChoiceDialog(this, "退出支付", "是否确认结束当前支付流程？", "退出支付", "继续支付", R.style.MyDialog, new PayCancelDialogListener(this));

        exitDialog.show();
    }

    MyChoiceDialog exitDialog;

    /**
     * Back is always consumed and shows the exit dialog instead of closing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showExitDialog();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, e);
        }

        return ret;
    }

    /**
     * The superclass gets no item list, so getCount reads paymentList directly; paymentList is
     * always set before this adapter is created. getItem returns the position, not the map.
     */
    public class PaymentAdapter extends ArrayAdapter<Object>
    {

        private Context context;

        int layoutResId = 0;
        PayOrderActivity activity = PayOrderActivity.this;

        public PaymentAdapter(Context context, int layoutResId)
        {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return paymentList.size();

        }

        @Override
        public boolean areAllItemsEnabled()
        {

            return false;
        }

        @Override
        public Object getItem(int position)
        {

            return position;
        }

        @Override
        public long getItemId(int position)
        {

            return position;
        }

        /**
         * Index of the row drawn with the select_pay icon; it starts at 0 to match the payCode
         * that loadPaymentList sets.
         */
        int selectedIndex = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            // This holder is replaced by the tag of a recycled view; it is used only when a view
            // is newly inflated.
            PaymentViewHolder holder = new PaymentViewHolder();
            if (convertView == null)
            {

                v = LayoutInflater.from(context).inflate(layoutResId, null);
                holder.iconView = (ImageView) v.findViewById(R.id.payment_icon);
                holder.lineView = (ImageView) v.findViewById(R.id.line);
                holder.nameView = (TextView) v.findViewById(R.id.payment_name);
                holder.areaView = (RelativeLayout) v.findViewById(R.id.payment_area);
                if (position == 0)
                {
                    holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_pay));
                }

                v.setTag(holder);
            }
            else
            {
                holder = (PaymentViewHolder) v.getTag();
            }

            // A new listener is attached on every bind because a recycled row can show a different
            // position.
            holder.areaView.setOnClickListener(new PaymentMethodClickListener(this, position));
            holder.nameView.setText(paymentList.get(position).get("pay_name").toString());

            if (position == selectedIndex)
            {

                holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_pay));
            }
            else
            {
                holder.iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
            }
            // The divider is hidden on the first row only.
            if (position == 0)
            {
                holder.lineView.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }

    static class PaymentViewHolder
    {
        ImageView iconView;
        ImageView lineView;
        TextView nameView;
        RelativeLayout areaView;
    }

    /**
     * Null until loadPaymentList runs; PaymentAdapter depends on it being set.
     */
    List<Map<String, String>> paymentList;
    PaymentAdapter paymentAdapter = null;

    /**
     * For the pay button, payCode picks the path: WeChat gets orderName, orderSn and price as
     * body, trade number and yuan amount, and Alipay gets orderName twice, then price and orderId.
     */
    public void click(View v)
    {
        if (v.getId() == R.id.pre)
        {
            showExitDialog();
        }
        else if (v.getId() == R.id.pay_button)
        {
            if (TextUtils.equals(payCode, AppConstants.PAY_TYPE_WXPAY))
            {
                this.payWithWechat(orderName, orderSn, price);
            }
            else if (TextUtils.equals(payCode, AppConstants.PAY_TYPE_ALIPAY))
            {

                this.payWithAlipay(orderName, orderName, price, orderId);
            }
        }
        else if (v.getId() == R.id.refresh_icon)
        {
            fetchPaymentMethods();
        }
    }

    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int REQUEST_CODE = 20001;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new PayOrderLoadingHandler(this);

}
