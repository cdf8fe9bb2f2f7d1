/*
 * Shows the shopping cart as a list where the user can select lines, change quantities and delete
 * lines, and keeps the selected totals in the footer. onResume loads the cart, onCartLoaded copies
 * it into cartItems and itemCounts, and refreshTotals redraws the footer, the title and the list
 * from those two. Delete and submit both save the selection first with saveSelection.
 * onCartActionSuccess then either removes the pending line (removeId) or saves every quantity, and
 * shouldRefresh decides whether that save reloads the cart or goes on to the stock check in
 * proceedToCheckout. The adapter reads cartItems and itemCounts directly, so the two must stay in
 * step.
 */
package com.melrono.taojinzi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.EmptySnsRequest;
import com.melrono.taojinzi.api.request.QueryCartRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.CartItemEntity;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 购物车: counts and selection are edited here and saved to the server before checkout.
 */
public class CartActivity extends BaseActivity {

	@ViewInject(id = R.id.title_text) TextView titleText;
	@ViewInject(id = R.id.listview) private ListView listView;
	@ViewInject(id = R.id.select_all) View selectAllView;
	@ViewInject(id = R.id.total_amount) TextView totalAmountText;
	@ViewInject(id = R.id.total_fee) TextView totalFeeText;
	@ViewInject(id = R.id.submit) Button submitButton;
	@ViewInject(id = R.id.loading_icon) private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page) private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh) private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading) private LinearLayout loadingLayout;

	/**
	 * Aliases of totalAmountText and totalFeeText, assigned in onCreate after the views are
	 * injected.
	 */
	TextView amountView;
	TextView extraAmountView;
	LoadingIndicator loadingHelper;
	LoadingDialog loadingDialog;
	CartItemAdapter itemAdapter;
	/**
	 * itemAdapter and cartAdapter refer to the same adapter instance, created once in onCreate.
	 */
	CartItemAdapter cartAdapter;
	/** cart_id -> quantity shown; holds every line. */
	Map<String, Integer> itemCounts = new HashMap<String, Integer>();
	/**
	 * Replaced rather than cleared on each load; the adapter reads it by position.
	 */
	List<CartItemEntity> cartItems = new ArrayList<CartItemEntity>();
	/** goods type with a per-person limit (discount goods) */
	int cartMode = 2;
	String noFlag = "0";
	String yesFlag = "1";
	/** true: the save after an action reloads the cart; false: it goes on to checkout */
	boolean shouldRefresh;
	private String removeId;
	private FinalBitmap imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);
		amountView = totalAmountText;
		extraAmountView = totalFeeText;
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		// a tab's child activity has no window token of its own for dialogs
		loadingDialog = new LoadingDialog(getParent() != null ? getParent() : this);
		imageLoader = FinalBitmap.create(this);
		titleText.setText("购物车");
		// The back button is shown only when the starting intent carries pre=true.
		findViewById(R.id.pre).setVisibility(getIntent().getBooleanExtra("pre", false) ? View.VISIBLE : View.GONE);
		itemAdapter = cartAdapter = new CartItemAdapter(this);
		listView.setAdapter(itemAdapter);
		// The empty view appears whenever cartItems is empty, including after a load that returned
		// no dataset.
		listView.setEmptyView(findViewById(R.id.empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from another screen shows the server's current
		// cart.
		loadingHelper.startLoading();
		reloadCart();
	}

	void reloadCart() {
		addRequest(new QueryCartRequest(new CartQueryResponseListener(this), new CartQueryErrorListener(this)), true);
	}

	@SuppressWarnings("unchecked")
	void onCartLoaded(APIResponse<Object> response) {
		List<BaseEntity> dataset = response.dataset;
		// Starts from an empty list, so a reply with no dataset or no entity clears the cart
		// instead of keeping stale lines.
		cartItems = new ArrayList<CartItemEntity>();
		if (dataset != null && dataset.size() > 0 && dataset.get(0).getEntity() != null)
			cartItems = (List<CartItemEntity>) CommonUtil.copyObject(dataset.get(0).getEntity(), new CartActivityItemListTypeToken(this).getType());
		// Quantities are rebuilt from goods_number, which drops any local edits that were not
		// saved.
		itemCounts.clear();
		for (CartItemEntity item : cartItems)
			itemCounts.put(item.getCart_id(), CommonUtils.toInteger(item.getGoods_number()));
		refreshTotals();
	}

	private void refreshTotals() {
		totalAmountText.setText(CommonUtils.formatMoney(calcTotalAmount()));
		totalFeeText.setText(CommonUtils.formatMoney(calcTotalFee()));
		titleText.setText("购物车(" + getCartCount() + ")");
		selectAllView.setBackgroundResource(isAllSelected() ? R.drawable.select_pay : R.drawable.tjz_unselected_sys);
		// calcTotalAmount runs again here. Submit is enabled only when the selected total is above
		// zero, so with every line unselected the total is 0 and the button is grey and not
		// clickable.
		boolean any = calcTotalAmount() > 0;
		submitButton.setBackgroundResource(any ? R.drawable.bg_exchange_button_press : R.drawable.bg_unable_button);
		submitButton.setClickable(any);
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * A line is valid only when deleted is "0", in_sale is "1", stock_num is above zero and
	 * end_interval is not negative; any other flag value makes it invalid.
	 */
	boolean isValid(CartItemEntity item) {
		return noFlag.equals(item.getDeleted()) && yesFlag.equals(item.getIn_sale())
				&& CommonUtils.toInteger(item.getStock_num()) > 0 && CommonUtils.toInteger(item.getEnd_interval()) >= 0;
	}

	/**
	 * A counted line is valid and has status "1". An invalid line with status "1" is drawn
	 * unchecked and adds nothing to the totals.
	 */
	private boolean isCounted(CartItemEntity item) {
		return isValid(item) && yesFlag.equals(item.getStatus());
	}

	/**
	 * The quantity comes from itemCounts, not from the entity, so quantity edits show in the
	 * totals before they are saved.
	 */
	private BigDecimal count(CartItemEntity item) {
		return new BigDecimal(itemCounts.get(item.getCart_id()));
	}

	/** selected total: price x quantity over the selected valid lines */
	double calcTotalAmount() {
		BigDecimal sum = BigDecimal.ZERO;
		// Example: selected lines of 12.50 x 2 and 3 x 1 give 25.00 + 3 = 28.00. BigDecimal keeps
		// the sum exact until the final doubleValue.
		for (CartItemEntity item : cartItems)
			if (isCounted(item))
				sum = sum.add(new BigDecimal(item.getPrice()).multiply(count(item)));
		return sum.doubleValue();
	}

	/**
	 * Returns the same value as calcTotalAmount.
	 */
	double getSelectedAmount() {
		return calcTotalAmount();
	}

	/** saving on the selected lines against shop_price */
	double calcTotalFee() {
		BigDecimal sum = BigDecimal.ZERO;
		for (CartItemEntity item : cartItems)
			if (isCounted(item) && !CommonUtil.isEmptyString(item.getShop_price()))
				sum = sum.add(new BigDecimal(item.getShop_price()).subtract(new BigDecimal(item.getPrice())).multiply(count(item)));
		// Lines without a shop_price are skipped. Example: shop 15 against price 12.50 x 2 adds
		// 5.00, and shop 2 against price 3 x 1 adds -1.00; the floor of zero applies to the sum,
		// giving 4.00, not to each line.
		return sum.max(BigDecimal.ZERO).doubleValue();
	}

	double getSelectedExtraAmount() {
		return calcTotalFee();
	}

	/**
	 * Sums the quantities of every line, selected or not, valid or not; the title shows this
	 * number.
	 */
	int getCartCount() {
		int sum = 0;
		for (Integer n : itemCounts.values())
			sum += n;
		return sum;
	}

	/**
	 * Invalid lines are ignored. The method returns false at the first valid unselected line, and
	 * also returns false when there is no valid line at all.
	 */
	boolean isAllSelected() {
		boolean any = false;
		for (CartItemEntity item : cartItems) {
			if (!isValid(item))
				continue;
			if (!yesFlag.equals(item.getStatus()))
				return false;
			any = true;
		}
		return any;
	}

	/**
	 * Wraps params in an EmptySnsRequest addressed by the sns API name and queues it through
	 * addRequest.
	 */
	private void send(String sns, Map<String, ?> params, Response.Listener<APIResponse<Object>> listener, Response.ErrorListener errorListener) {
		EmptySnsRequest request = new EmptySnsRequest(listener, errorListener);
		request.getRequestParam().setSns(sns);
		request.getRequestParam().setParameter(params);
		addRequest(request, true);
	}

	/**
	 * Sends the cart_id of every line with its status normalised: "1" stays "1" and any other
	 * value is sent as "0".
	 */
	private void saveSelection() {
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		for (CartItemEntity item : cartItems) {
			Map<String, String> line = new HashMap<String, String>();
			line.put("cart_id", item.getCart_id());
			line.put("status", yesFlag.equals(item.getStatus()) ? yesFlag : noFlag);
			lines.add(line);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cart_list", lines);
		send(AppConstants.API_SELECT_CART, params, new CartActionResponseListener(this), new CartActionErrorListener(this));
	}

	/**
	 * Records the line to remove and marks the follow-up save as a reload. The selection is saved
	 * first, and the removal itself waits for onCartActionSuccess.
	 */
	void deleteCartItem(String cartId) {
		shouldRefresh = true;
		removeId = cartId;
		loadingDialog.show();
		saveSelection();
	}

	/** after the selection is saved: removes the pending line, else saves the counts */
	void onCartActionSuccess() {
		// Delete branch. The line is removed locally before the server call: every entry with that
		// id is dropped, scanning backwards so that a removal does not shift indexes still to be
		// visited.
		if (removeId != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cart_id", removeId);
			for (int i = cartItems.size() - 1; i >= 0; i--)
				if (removeId.equals(cartItems.get(i).getCart_id()))
					cartItems.remove(i);
			itemCounts.remove(removeId);
			// Cleared before sending, so a later onCartActionSuccess takes the quantity branch.
			removeId = null;
			refreshTotals();
			send(AppConstants.API_REMOVE_CART, params, new CartActionResponseListener(this), new CartActionErrorListener(this));
			return;
		}
		// Quantity branch: one entry per itemCounts key, unselected and invalid lines included, in
		// HashMap order.
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Integer> e : itemCounts.entrySet()) {
			Map<String, String> line = new HashMap<String, String>();
			line.put("cart_id", e.getKey());
			line.put("goods_number", e.getValue() + "");
			lines.add(line);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cart_list", lines);
		// shouldRefresh picks the follow-up: CartRefreshListener when it is set, and
		// CartCheckoutResponseListener, which calls proceedToCheckout, when it is clear.
		send(AppConstants.API_UPDATE_CART_NUMBERS, params,
				shouldRefresh ? new CartRefreshListener(this) : new CartCheckoutResponseListener(this), new CartErrorListener(this));
	}

	/**
	 * Asks the server to check stock with no parameters; the reply goes to
	 * CartDeliveryResponseListener.
	 */
	void proceedToCheckout() {
		send(AppConstants.API_VALIDATE_CART_STOCK, new HashMap<String, String>(), new CartDeliveryResponseListener(this),
				new CartDeliveryErrorListener(this));
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		} else if (view.getId() == R.id.submit) {
			// The total is checked again because the button's clickable flag only changes in
			// refreshTotals.
			if (calcTotalAmount() > 0) {
				shouldRefresh = false;
				loadingDialog.show();
				saveSelection();
			}
		} else if (view.getId() == R.id.select_all) {
			// Toggles the selection: if every valid line is selected they all become "0",
			// otherwise they all become "1", and invalid lines keep their status. The change stays
			// local until the next saveSelection.
			String status = isAllSelected() ? noFlag : yesFlag;
			for (CartItemEntity item : cartItems)
				if (isValid(item))
					item.setStatus(status);
			refreshTotals();
		} else if (view.getId() == R.id.refresh_icon) {
			loadingHelper.startLoading();
			reloadCart();
		}
	}

	/**
	 * List adapter over the activity's cartItems and itemCounts; the stored activity is used for
	 * inflating rows.
	 */
	class CartItemAdapter extends BaseAdapter {
		final CartActivity activity;

		CartItemAdapter(CartActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return cartItems.size();
		}

		@Override
		public Object getItem(int position) {
			return cartItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so a line's id changes when an earlier line is deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and listener below is bound again for the current
			// item.
			if (convertView == null)
				convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_cart, parent, false);
			CartItemEntity item = cartItems.get(position);
			ImageView check = (ImageView) convertView.findViewById(R.id.check);
			check.setBackgroundResource(isCounted(item) ? R.drawable.select_pay : R.drawable.tjz_unselected_sys);
			check.setOnClickListener(new CartItemToggleListener(this, item));
			imageLoader.display(convertView.findViewById(R.id.goods_img), item.getGoods_img());
			((TextView) convertView.findViewById(R.id.goods_name)).setText(item.getGoods_name());
			((TextView) convertView.findViewById(R.id.sku_name)).setText(isValid(item) ? item.getSku_name() : "已失效");
			((TextView) convertView.findViewById(R.id.price)).setText("￥" + CommonUtils.formatMoney(item.getPrice()));
			((TextView) convertView.findViewById(R.id.count)).setText(itemCounts.get(item.getCart_id()) + "");
			// New listeners are made on each bind and carry the item, so a recycled row never acts
			// on the line it showed before.
			convertView.findViewById(R.id.minus).setOnClickListener(new CartDecreaseClickListener(this, item));
			convertView.findViewById(R.id.plus).setOnClickListener(new CartIncreaseClickListener(this, item));
			convertView.findViewById(R.id.delete).setOnClickListener(new CartItemDeleteListener(this, item));
			return convertView;
		}
	}
}
