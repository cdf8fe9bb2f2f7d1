/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them add one, delete one,
 * set a default, or pick one to return to the caller. Each time the screen resumes it queries page
 * 1 of the address list. onAddressesLoaded then swaps the shared addresses list, which
 * AddressAdapter reads for both its count and its rows. Row actions and onItemAction turn a list
 * position into an address_id request and show loadingDialog while it runs. When started with
 * IsSelect true, leaving by the back key or the pre button first sets a result that carries the
 * chosen address as JSON.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryAddressListRequest;
import com.melrono.taojinzi.api.request.SetDefaultAddressRequest;
import com.melrono.taojinzi.api.request.RemoveAddressRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;
import com.melrono.taojinzi.widgets.dialog.MySelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ManageAddressActivity extends BaseActivity {
    private static final String TAG = ManageAddressActivity.class.getSimpleName();
    private static final String TRUE_FLAG = "1";
    private static final String FALSE_FLAG = "0";

    /**
     * Intent extra keys: IsSelect and AddressId are read in onCreate, and SelectedAddress carries
     * the chosen address back in the result Intent as JSON made by Gson.
     */
    public static final String isSelectKey = "IsSelect";
    public static final String addressIdKey = "AddressId";
    public static final String selectedAddressKey = "SelectedAddress";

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
    @ViewInject(id = R.id.next_text, click = "")
    private TextView nextText;
    LoadingIndicator loadingHelper;
    PullToRefreshListView pullListView;
    private ListView listView;
    LoadingDialog loadingDialog;

    /**
     * Action codes compared in onItemAction: 0 deletes the row, and any other value, not only 1,
     * sets it as the default.
     */
    int deleteMode = 0;
    int setDefaultMode = 1;
    boolean isSelect = false; //是否需要选择地址
    /**
     * address_id chosen earlier by the caller; getStringExtra gives null when the extra is absent,
     * which returnSelectedAddress treats as no prior choice.
     */
    private String addressId = "";
    MySelectDialog selectDialog;
    /**
     * Backing data for AddressAdapter, one map of string fields per address; onAddressesLoaded
     * replaces the reference, and the adapter reads this field on every call, so it sees the
     * current list.
     */
    List<Map<String, String>> addresses = new ArrayList<Map<String, String>>();
    AddressAdapter adapter = null;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_address);

        isSelect = this.getIntent().getBooleanExtra(isSelectKey, false);
        addressId = this.getIntent().getStringExtra(addressIdKey);
        loadingDialog = new LoadingDialog(ManageAddressActivity.this);

        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);

        titleText.setText("地址管理");
        nextText.setText("新增");
        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullListView.setOnRefreshListener(new AddressRefreshListener(this));

        // The adapter is set on this inner ListView, not on the pull wrapper.
        listView = pullListView.getRefreshableView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list on first show and again on every
        // return to this screen, for example after NewAddressActivity, so new addresses appear.
        loadingHelper.startLoading();
        loadAddresses();
    }

    /**
     * Always asks for page 1; this screen never requests later pages.
     */
    final void loadAddresses() {
        QueryAddressListRequest addressRequest = new QueryAddressListRequest(new AddressListResponseListener(this), new AddressListErrorListener(this));
        RequestParam params = addressRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();
        req.put("page", "1");
        params.setParameter(req);
        addRequest(addressRequest, true);
    }

    /**
     * Takes the first entity of the dataset as the list of address maps. A null or empty result
     * leaves addresses and the rows unchanged. Otherwise the items are copied into a fresh
     * ArrayList, and the adapter is created on the first non-empty load and only notified on later
     * ones.
     */
    void onAddressesLoaded(APIResponse<Object> result) {
        List<BaseEntity> datasets = result.dataset;
        if (datasets != null && datasets.size() > 0) {
            BaseEntity<Object> baseEntity = (BaseEntity<Object>) datasets.get(0);
            List<Map<String, String>> items = (List<Map<String, String>>) baseEntity.getEntity();
            if (items != null && items.size() > 0) {
                addresses = new ArrayList<Map<String, String>>();
                addresses.addAll(items);
                if (adapter == null) {
                    if (addresses.size() > 0) {
                        adapter = new AddressAdapter(ManageAddressActivity.this, R.layout.listview_item_address);
                        listView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * position indexes addresses and item picks the action; for example item 0 with position 2
     * deletes the third address.
     */
    public void onItemAction(int position, int item) {
        if (item == deleteMode) {
            deleteAddress(position);
        } else {
            setDefaultAddress(position);
        }
    }

    private void deleteAddress(int position) {
        RemoveAddressRequest deleteRequest = new RemoveAddressRequest(new AddressDeleteResponseListener(this, position),
                new AddressDeleteErrorListener(this));
        RequestParam params = deleteRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();
        // The server identifies the address by address_id rather than by list position, while the
        // position itself goes to the response listener.
        req.put("address_id", CommonUtils.toStringValue(addresses.get(position).get("address_id")));
        params.setParameter(req);
        loadingDialog.show();
        addRequest(deleteRequest, true);
    }

    final void setDefaultAddress(int position) {
        SetDefaultAddressRequest addressRequest = new SetDefaultAddressRequest(new AddressDefaultResponseListener(this), new AddressDefaultErrorListener(this));
        RequestParam params = addressRequest.getRequestParam();
        Map<String, String> req = new HashMap<String, String>();
        req.put("address_id", CommonUtils.toStringValue(addresses.get(position).get("address_id")));
        params.setParameter(req);
        loadingDialog.show();
        addRequest(addressRequest, true);
    }

    /**
     * Returns the given address to the caller as JSON under SelectedAddress with RESULT_OK, then
     * closes the screen.
     */
    void finishWithAddress(Map<String, String> selectedAddress) {
        Intent intent = new Intent();
        intent.putExtra(selectedAddressKey, new Gson().toJson(selectedAddress));
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Click handler matched by view id: pre sets the selection result in select mode and then
     * closes; next opens NewAddressActivity, and onResume reloads the list on return.
     */
    public void click(View view) {
        if (view.getId() == R.id.pre) {
            if (isSelect) {
                returnSelectedAddress();
            }
            this.finish();
        } else if (view.getId() == R.id.next) { //新增地址
            startActivity(new Intent(this, NewAddressActivity.class));
        }
    }

    /**
     * Picks what to hand back, in this order: the address whose address_id equals the preselected
     * id, else the first address whose is_default converts to a nonzero integer, else RESULT_OK
     * with no data. Example: preselected id "7" with addresses "3" and "5", where "5" is the
     * default; no id matches, so "5" goes back as JSON. It only sets the result, and its callers
     * call finish.
     */
    private void returnSelectedAddress() {
        if (addressId == null) {  //如果此前没有选定地址
            this.setResult(RESULT_OK);
        } else { //退出后获取选定的地址
            Intent i = new Intent();
            if (addresses != null && addresses.size() != 0) {
                for (Map<String, String> address : addresses) {
                    if (addressId.equals(address.get("address_id"))) {
                        i.putExtra(selectedAddressKey, new Gson().toJson(address));
                        setResult(RESULT_OK, i);
                        return;
                    }
                }
                //没找到选定地址时取默认地址
                for (Map<String, String> address : addresses) {
                    if (CommonUtils.toInteger(address.get("is_default")) != 0) {
                        i.putExtra(selectedAddressKey, new Gson().toJson(address));
                        setResult(RESULT_OK, i);
                        return;
                    }
                }
                setResult(RESULT_OK);
            } else {
                this.setResult(RESULT_OK);
            }
        }
    }

    /**
     * Row adapter over the activity's addresses list. getCount, getItem and getItemId are
     * overridden, so the ArrayAdapter's own item store, which stays empty here, is not consulted
     * for these. getItem returns the position itself, not the address map.
     */
    public class AddressAdapter extends ArrayAdapter<Object> {
        int layoutResId = 0;
        private Context context;
        final ManageAddressActivity activity = ManageAddressActivity.this;

        public AddressAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.layoutResId = layoutResId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return addresses.size();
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
            // The new holder is filled only when a row is inflated; a recycled row supplies the
            // holder stored in its tag, and the new object is dropped.
            AddressViewHolder viewHolder = new AddressViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);
                viewHolder.defaultLabel = (TextView) convertView.findViewById(R.id.default_label);
                viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
                viewHolder.detailAddressText = (TextView) convertView.findViewById(R.id.detail_address);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                viewHolder.phoneText = (TextView) convertView.findViewById(R.id.phone);
                viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.delete_address);
                viewHolder.editButton = (TextView) convertView.findViewById(R.id.edit_address);
                viewHolder.defaultIcon = (ImageView) convertView.findViewById(R.id.default_icon);
                viewHolder.setDefaultArea = (LinearLayout)convertView.findViewById(R.id.set_default);
                viewHolder.selectArea = (LinearLayout)convertView.findViewById(R.id.select_address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AddressViewHolder) convertView.getTag();
            }
            final Map<String, String> address = addresses.get(position);
            // The region line joins three fields with hyphens; for example province A, city B and
            // district C give "A-B-C".
            viewHolder.addressText.setText(CommonUtils.toStringValue(address.get("province")) + "-" + CommonUtils.toStringValue(address.get("city")) + "-" + CommonUtils.toStringValue(address.get("district")));
            viewHolder.nameText.setText(CommonUtils.toStringValue(address.get("consignee")));
            viewHolder.phoneText.setText(CommonUtils.toStringValue(address.get("mobile")));
            viewHolder.detailAddressText.setText(CommonUtils.toStringValue(address.get("address")));
            // Only an is_default value of exactly 1 shows the select_pay icon; any other value
            // shows tjz_cancel.
            if (CommonUtils.toInteger(address.get("is_default")) == 1) {
                viewHolder.defaultIcon.setBackgroundResource(R.drawable.select_pay);
            } else {
                viewHolder.defaultIcon.setBackgroundResource(R.drawable.tjz_cancel);
            }
            //设置默认地址
            viewHolder.setDefaultArea.setOnClickListener(new AddressSetDefaultClickListener(this, position, address));

            //选定
            viewHolder.selectArea.setOnClickListener(new AddressSelectClickListener(this, address));

            //编辑地址
            viewHolder.editButton.setOnClickListener(new AddressEditClickListener(this, address));

            //删除地址
            viewHolder.deleteButton.setOnClickListener(new AddressDeleteClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    static class AddressViewHolder {
        TextView defaultLabel;
        TextView addressText;
        TextView detailAddressText;
        TextView nameText;
        TextView phoneText;
        TextView deleteButton;
        TextView editButton;
        ImageView defaultIcon;
        LinearLayout setDefaultArea;
        LinearLayout selectArea;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the pre button: in select mode the result is set before finishing, and
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSelect) {
                returnSelectedAddress();
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
