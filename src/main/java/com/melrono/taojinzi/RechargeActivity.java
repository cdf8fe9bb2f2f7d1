/*
 * Shows the payment methods fetched from the server as a selectable list and checks a typed amount
 * before closing. onCreate builds the loading indicator from the loading views, then loadPayments
 * starts it and queues a PaymentRequest whose listeners get this activity. showPayments takes an
 * APIResponse, drops balance-type methods from the list, takes the first remaining code as payCode
 * and attaches a PaymentAdapter. The adapter reads the shared payments list and its own
 * selectedIndex. Clicks on the back, submit and refresh views are routed through click by view id.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.PaymentRequest;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class RechargeActivity extends BaseActivity{
	
	/**
	 * Wraps the four loading views; created in onCreate and started again each time loadPayments
	 * runs.
	 */
	LoadingIndicator loadingHelper;
	
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private static final int STATE_THREE = 3;
	@ViewInject(id = R.id.listview, click = "")
	private ListView listView;
	@ViewInject(id = R.id.money, click = "")
	private EditText moneyInput;
	@ViewInject(id = R.id.submit, click = "")
	private Button submitButton;
	//fiels of loading
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	//fiels of loading_page
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	//fiels of refresh
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	//fiels of loading
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	/**
	 * Null until showPayments fills it; the adapter's getCount reads it, which works because the
	 * adapter is only created after this list is set.
	 */
	List<Map<String, String>> payments;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new RechargeLoadingHandler(this);
	/**
	 * Code of the chosen payment method; set to the first entry left after filtering, and stays
	 * empty if the first load leaves no entries.
	 */
	String payCode = "";
	PaymentAdapter adapter = null;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The loading views handed to LoadingIndicator are the injected fields, so this layout is
		// set before the indicator is built.
		setContentView(R.layout.recharge);	
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		loadPayments();
	}
	
	private void loadPayments(){
		// The listeners get this activity, so a response or an error can reach this screen's
		// state.
		PaymentRequest req = new PaymentRequest(new RechargeResponseListener(this), new RechargeErrorListener(this));
		
		// Started before the request is queued so the indicator shows for the whole time the
		// request is pending.
		loadingHelper.startLoading();
		
		addRequest(req, true);
	}
	
	final void showPayments(APIResponse<Object> response){
		// A null or empty dataset leaves payments, payCode and the list as they were.
		if((response.dataset != null) && response.dataset.size() > 0){
			// Only the first dataset element is used, and its entity is cast unchecked to a list
			// of string maps.
			payments = (List<Map<String, String>>) response.dataset.get(0).getEntity();
			// Removal goes through the iterator because removing inside a for-each loop would
			// throw ConcurrentModificationException; equals is called on the constant, so an entry
			// without pay_code is kept rather than throwing.
			for (Iterator<Map<String, String>> it = payments.iterator(); it.hasNext();)
				if (AppConstants.PAY_TYPE_BALANCE.equals(it.next().get("pay_code")))
					it.remove();
			if(payments.size() > 0){
				payCode = payments.get(0).get("pay_code");
			}
			// A new adapter on every successful load; its ArrayAdapter store stays empty because
			// row count and data come from payments.
			adapter = new PaymentAdapter(this, R.layout.listview_item_payment);
			listView.setAdapter(adapter);
		}
	}
	
	public class PaymentAdapter extends ArrayAdapter<Object> {
		/**
		 * Row drawn as selected; starts at 0, matching payCode taken from the first entry.
		 */
		int selectedIndex = 0;
		private Context context;
		int itemLayout = 0;
		final RechargeActivity activity = RechargeActivity.this;
		
		
		public PaymentAdapter(Context context, int layoutResId)
		{
			super(context, layoutResId);
			this.itemLayout = layoutResId;
			this.context = context;
		}
		
		
		@Override
		public int getCount() {
			return payments.size();
		}
		
		public boolean areAllItemsEnabled()
		{
			return false;
		}



		/**
		 * Returns the position itself as an Integer, not the payment map.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View view, ViewGroup viewGroup)
		{
			// A fresh holder is allocated every call but is replaced by the tagged one when a row
			// view is reused.
			PaymentViewHolder holder = new PaymentViewHolder();
			
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(itemLayout, null);
				holder.icon = (ImageView) view.findViewById(R.id.payment_icon);
				holder.line = (ImageView) view.findViewById(R.id.line);
				holder.name = (TextView) view.findViewById(R.id.payment_name);
				holder.area = (RelativeLayout) view.findViewById(R.id.payment_area);
				// This first-row highlight is overwritten a few lines below by the selectedIndex
				// check.
				if(position == 0)
					holder.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_pay));
				view.setTag(holder);
			}
			else
				holder = (PaymentViewHolder) view.getTag();
			
			// A new listener is set on every bind so a reused row carries its current position,
			// not the one it was inflated for.
			holder.area.setOnClickListener(new RechargePayMethodClickListener(this, position));
			
			// A payment without pay_name throws NullPointerException here.
			holder.name.setText(payments.get(position).get("pay_name").toString());
			
			if(position == selectedIndex)
				holder.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_pay));
			else
				holder.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_pay));
				
			// The first row hides its divider line; every other row shows it.
			if(position == 0)
				holder.line.setVisibility(View.INVISIBLE);
			else 
				holder.line.setVisibility(View.VISIBLE);
			
			return view;
		}
	}

	static class PaymentViewHolder   
	{   
		RelativeLayout area;
		ImageView icon;
		TextView name;
		ImageView line;
	}

	/**
	 * Handles the back button, the submit button and the refresh icon by view id.
	 */
	public void click(View view)
	{
		if (view.getId() == R.id.pre)
		{
			finish();
		}
		else if (view.getId() == R.id.submit){
			this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			
			// Empty input is rejected before parseDouble, which throws on an empty string; a lone
			// decimal point, on which it throws too, counts as 0.
			if(moneyInput.getText().toString().length() <= 0)
				Toast.makeText(this, "金额不能为空！", Toast.LENGTH_SHORT).show();
			else if(!moneyInput.getText().toString().matches(".*\\d.*") || Double.parseDouble(this.moneyInput.getText().toString()) <= 0)
				Toast.makeText(this, "金额不能小于0！", Toast.LENGTH_SHORT).show();
			else
				finish();
		} else if (view.getId() == R.id.refresh_icon) {
			// Reloads the list, which starts the loading indicator again.
			loadPayments();
		}
	}
}
