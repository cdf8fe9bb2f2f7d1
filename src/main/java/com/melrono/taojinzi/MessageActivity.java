/*
 * Lists the user's messages with pull-to-refresh and load-more paging, shows unread titles in
 * bold, and deletes a message by its id. loadMessages builds a page request from the pageNumber
 * counter. onMessagesLoaded appends that page, or on refresh replaces the whole list, and
 * MessageAdapter draws rows straight from the shared messages field. Rows get click and long-click
 * listeners bound to their position, and deleteMessage and onMessageDeleted both index messages by
 * that position.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryMessageListRequest;
import com.melrono.taojinzi.api.request.DeleteMessageRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.MySelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageActivity extends BaseActivity {

    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    /**
     * Values of is_read: "0" draws the title in fake bold, and any other value draws it normally.
     */
    private static final String UNREAD_FLAG = "0";
    private static final String READ_FLAG = "1";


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
    @ViewInject(id = R.id.none_tip, click = "")
    private TextView noneTipText;
    LoadingIndicator loadingHelper;
    PullToRefreshListView pullListView;

    /**
     * Next page to request; loadMessages sends the current value and then advances it, so after
     * the first load it holds 2.
     */
    private int pageNumber = 1;
    private ListView listView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageHandler(this);

    MySelectDialog selectDialog;

    List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    MessageAdapter adapter = null;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);


        titleText.setText("我的消息");
        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullListView.setOnRefreshListener(new MessageRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new MessageLoadMoreListener(this));

        listView = pullListView.getRefreshableView();
        // Lets a long-pressed row open a context menu on this list.
        registerForContextMenu(listView);
        loadingHelper.startLoading();
        loadMessages(false);
    }

    /**
     * Trace: the first load sends page 1 and leaves pageNumber at 2; scrolling to the end sends
     * page 2 and leaves 3; a refresh resets the counter to 1, sends page 1 and leaves 2. The
     * counter advances as soon as the request is queued, before any reply arrives.
     */
    public void loadMessages(boolean refresh) {
        QueryMessageListRequest messageRequest = new QueryMessageListRequest(new MessageResponseListener(this, refresh), new MessageErrorListener(this, refresh));
        RequestParam params = messageRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();

        if (refresh)
            pageNumber = 1;
        req.put("page", "" + pageNumber);
        pageNumber++;

        params.setParameter(req);
        addRequest(messageRequest, true);

    }

    /**
     * Without refresh, a non-empty page is appended, and the adapter is created when the first
     * data arrives. An empty page steps pageNumber back so the next load-more asks for that page
     * again; for example an empty page 3 takes the counter from 4 back to 3, and the none tip is
     * shown. With refresh, the page replaces messages outright, or an empty page clears it. A null
     * or empty dataset changes nothing.
     */
    void onMessagesLoaded(APIResponse<Object> result, boolean refresh) {
        List<BaseEntity> datasets = result.dataset;
        if (datasets != null && datasets.size() > 0) {
            BaseEntity<Object> baseEntity = (BaseEntity<Object>) datasets.get(0);
            List<Map<String, String>> items = (List<Map<String, String>>) baseEntity.getEntity();
            if (!refresh) {
                if (items != null && items.size() > 0) {
                    messages.addAll(items);
                    if (adapter == null) {
                        if (messages.size() <= 0) {
                            noneTipText.setVisibility(View.VISIBLE);
                        } else {
                            noneTipText.setVisibility(View.GONE);
                            adapter = new MessageAdapter(MessageActivity.this, R.layout.listview_item_message);
                            listView.setAdapter(adapter);
                        }
                    } else {
                        noneTipText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } else { //重置页码
                    pageNumber--;
                    noneTipText.setVisibility(View.VISIBLE);
                }
            } else {
                if (items == null || items.size() <= 0) {
                    if (messages.size() > 0) {
                        // Empties the current list in place before the rows are redrawn.
                        messages.removeAll(messages);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Uses the received list object as messages; the adapter reads this field, so
                    // the notify below shows the new rows.
                    messages = items;
                    if (adapter == null) {
                        adapter = new MessageAdapter(MessageActivity.this, R.layout.listview_item_message);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * pos is the row position, and the server is sent that row's id. Progress is shown with the
     * page loading indicator rather than a dialog.
     */
    public void deleteMessage(int pos) {
        DeleteMessageRequest deleteRequest = new DeleteMessageRequest(new MessageDeleteResponseListener(this, pos), new MessageDeleteErrorListener(this));
        RequestParam params = deleteRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();
        req.put("id", CommonUtils.toStringValue(messages.get(pos).get("id")));
        params.setParameter(req);
        loadingHelper.startLoading();
        addRequest(deleteRequest, true);
    }

    /**
     * Removes the row by index, so pos must still point at the message that was deleted.
     */
    void onMessageDeleted(APIResponse<Object> result, int pos) {
        // The deleted message leaves the list.
        adapter.notifyDataSetChanged();
        String isRead = CommonUtils.toStringValue(messages.get(pos).get("is_read"));
        if (!READ_FLAG.equals(isRead)) {
        }
        messages.remove(pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * pre closes the screen; the retry icon loads the list again from page 1, as a pull does.
     */
    public void click(View view) {
        if (view.getId() == R.id.pre) {
            this.finish();
        } else if (view.getId() == R.id.refresh_icon) {
            loadMessages(true);
        }
    }

    /**
     * Row adapter whose count and rows come from the activity's messages list; getItem returns the
     * position itself rather than the message map.
     */
    public class MessageAdapter extends ArrayAdapter<Object> {
        int layoutResId = 0;
        private Context context;
        final MessageActivity activity = MessageActivity.this;

        public MessageAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            MessageViewHolder viewHolder = new MessageViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);
                viewHolder.msgArea = (RelativeLayout) convertView.findViewById(R.id.msg_area);
                viewHolder.msgTitleText = (TextView) convertView.findViewById(R.id.msg_title);
                viewHolder.msgTimeText = (TextView) convertView.findViewById(R.id.msg_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) convertView.getTag();
            }

            String isRead = CommonUtils.toStringValue(messages.get(position).get("is_read"));
            if (UNREAD_FLAG.equals(isRead)) {
                viewHolder.msgTitleText.getPaint().setFakeBoldText(true);
            } else {
                viewHolder.msgTitleText.getPaint().setFakeBoldText(false);
            }
            viewHolder.msgTitleText.setText(CommonUtils.toStringValue(messages.get(position).get("title")));
            // create_time is in seconds and Date takes milliseconds, so it is multiplied by 1000
            // first, e.g. 60 becomes 60000, and then formatted with the shared DATE_TIME_FORMAT.
            viewHolder.msgTimeText.setText(AppConstants.DATE_TIME_FORMAT.format(new Date(Long.parseLong(CommonUtils.toStringValue(messages.get(position).get("create_time"))) * 1000)));
            // Both listeners capture this row's position and are bound again on every call,
            // because a recycled row can show a different position.
            viewHolder.msgArea.setOnClickListener(new MessageItemClickListener(this, position));
            viewHolder.msgArea.setOnLongClickListener(new MessageItemLongClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    static class MessageViewHolder {
        RelativeLayout msgArea;
        TextView msgTitleText;
        TextView msgTimeText;
    }
}
