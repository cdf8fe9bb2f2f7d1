/*
 * Shows one message's title, content and time. onCreate reads msg_id from the Intent extras and
 * calls loadMessage, which queries the message by that id with the loading indicator shown.
 * showMessage fills the three text views from the first dataset entity, and the refresh icon
 * repeats the same query.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryMessageDetailRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageDetailActivity extends BaseActivity {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;

    //加载
    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;

    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;

    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;

    @ViewInject(id = R.id.refresh, click = "")
    private LinearLayout refreshLayout;

    @ViewInject(id = R.id.title_text, click = "")
    private TextView titleText;

    @ViewInject(id = R.id.msg_title, click = "")
    private TextView msgTitleText;

    @ViewInject(id = R.id.msg_content, click = "")
    private TextView msgContentText;

    @ViewInject(id = R.id.msg_time, click = "")
    private TextView msgTimeText;

    LoadingIndicator loadingHelper;
    /**
     * Id sent to the server; it keeps its initial value when the Intent has no extras.
     */
    private String msgId = "";
    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageDetailHandler(this);

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
        titleText.setText("消息详情");
        Bundle b = getIntent().getExtras();
        if(b != null){
            msgId = b.getString("msg_id");
        }
        loadMessage();
    }

    private void loadMessage() {
        QueryMessageDetailRequest messageRequest = new QueryMessageDetailRequest(new MessageDetailResponseListener(this), new MessageDetailErrorListener(this));
        RequestParam params = messageRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();
        req.put("id", msgId);
        params.setParameter(req);

        loadingHelper.startLoading();
        addRequest(messageRequest, true);
    }

    final void showMessage(APIResponse<Object> result) {

        List<BaseEntity> datasets = result.dataset;
        if (datasets != null && datasets.size() > 0) {
            BaseEntity<Object> baseEntity = (BaseEntity<Object>) datasets.get(0);
            List<Map<String, String>> items = (List<Map<String, String>>) baseEntity.getEntity();
            // Each item overwrites the same three views, so when there are several items the last
            // one is shown.
            for (Map<String, String> item : items) {
                msgTitleText.setText(CommonUtils.toStringValue(item.get("title")));
                msgContentText.setText(CommonUtils.toStringValue(item.get("content")));
                // create_time is in seconds; multiplying by 1000 gives the milliseconds Date
                // expects, e.g. 5 becomes 5000.
                msgTimeText.setText(AppConstants.DATE_TIME_FORMAT.format(new Date(Long.parseLong(CommonUtils.toStringValue(item.get("create_time"))) * 1000)));
            }
        }
    }

    /**
     * pre closes the screen, and the refresh icon runs the query again with the same msgId.
     */
    public void click(View view) {
        if (view.getId() == R.id.pre) {
            this.finish();
        } else if (view.getId() == R.id.refresh_icon) {
            loadMessage();
        }
    }

}
