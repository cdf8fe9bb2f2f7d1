/*
 * Lets the user enter a holder name, pick a bank and type the card number twice, then sends a
 * create or update request. onCreate always requests the bank type list; its response builds a
 * MySelectDialog whose items follow bankList order. When the extras set "bindBank", onCreate also
 * requests the current card and shows it masked. Create and update check the same fields and post
 * bank_id, card_no and real_name. Their success handlers either open the activity registered in
 * AppConstants.ACTIVITY_CLASSES under the "className" extra and finish, or stay here and reload
 * the card.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.CreateBankRequest;
import com.melrono.taojinzi.api.request.QueryBankTypeListRequest;
import com.melrono.taojinzi.api.request.UpdateBankRequest;
import com.melrono.taojinzi.api.request.QueryBankInfoRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.MySelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Binds or modifies the user's bank card. submit() updates the card while isBound is true,
 * otherwise creates one.
 */
public class UserBankCardActivity extends BaseActivity {

	private static final int MODE_BIND = 1;
	private static final int MODE_MODIFY = 2;
	private static final int MODE_QUERY = 3;
	/**
	 * startLoading is called on it before every request this class sends.
	 */
	LoadingIndicator loadingHelper;
	@ViewInject(click = "", id = R.id.setting_background)
	private RelativeLayout settingLayout;
	@ViewInject(click = "", id = R.id.user_name)
	private TextView userNameText;
	@ViewInject(click = "", id = R.id.select_bank_name)
	TextView selectBankNameText;
	@ViewInject(click = "", id = R.id.bank_name)
	private TextView bankNameText;
	@ViewInject(click = "", id = R.id.bank_card_number)
	private TextView bankCardNumberText;
	@ViewInject(click = "", id = R.id.bank_no)
	private TextView bankNoText;
	@ViewInject(click = "", id = R.id.confirm_bank_no)
	private TextView confirmBankNoText;
	@ViewInject(click = "", id = R.id.bank_info)
	private RelativeLayout bankInfoLayout;
	@ViewInject(click = "", id = R.id.modify_logo)
	private LinearLayout modifyLogoLayout;
	@ViewInject(click = "", id = R.id.bank_icon)
	private ImageView bankIconImage;
	@ViewInject(click = "", id = R.id.submit)
	private Button submitButton;
	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;
	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;
	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;
	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;
	private FinalBitmap bitmapLoader;
	/**
	 * Defaults to true; onCreate overwrites it from the "bindBank" extra when extras exist, and
	 * onBindSuccess sets it back to true after a card is created.
	 */
	private boolean isBound = true;
	/**
	 * Activity to open after a successful bind or modify. It stays "" without extras and may
	 * become null when the extras lack "className", which both success handlers check.
	 */
	private String returnClassName = "";
	/**
	 * Index into bankList of the chosen bank; -1 means none, and both updateBankCard and
	 * createBankCard refuse to send while it is negative.
	 */
	int selectedBankIndex = -1;
	MySelectDialog bankDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new BankCardHandler(this);
	/**
	 * showBankList replaces this whole list with the server's list; dialog item i and
	 * bankList.get(i) describe the same bank.
	 */
	List<Map<String, String>> bankList = new ArrayList<Map<String, String>>();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_bank_card);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		bitmapLoader = FinalBitmap.create(this);

		// Requested before the extras are read, so the bank list loads in both create and modify
		// modes.
		loadBankList();
		
		Bundle data = getIntent().getExtras();
		
		if(data != null) {
			// getBoolean yields false when the key is missing, so extras without "bindBank" mean
			// create mode. With no extras at all, isBound keeps its default true.
			isBound = data.getBoolean("bindBank");
			returnClassName = data.getString("className");
			// In modify mode the holder name cannot be edited, and the existing-card panel is
			// shown while its data is fetched.
			if(isBound) {
				userNameText.setEnabled(false);
				bankInfoLayout.setVisibility(View.VISIBLE);
				modifyLogoLayout.setVisibility(View.VISIBLE);
				loadBankCardInfo();
			}
		}
	}

	private void loadBankCardInfo() {
		QueryBankInfoRequest request = new QueryBankInfoRequest(new BankCardInfoResponseListener(this), new BankCardInfoErrorListener(this));
		loadingHelper.startLoading();
		addRequest(request, true);
	}

	final void showBankCardInfo(APIResponse<Object> response) {
		List<BaseEntity> datasets = response.dataset;
		// Only the first entity of the first dataset is used; a null or empty response leaves the
		// screen unchanged.
		if(datasets != null && datasets.size() > 0) {
			List<?> list = datasets.get(0).getEntity();
			if(list != null && list.size() > 0) {
				@SuppressWarnings("unchecked")
				Map<String, String> bankCard = (Map<String, String>) list.get(0);
				userNameText.setText(CommonUtils.toSafeString(bankCard.get("real_name")));
				// The bank selection and both card-number inputs are cleared, so the card must be
				// entered in full; the holder name is filled in from real_name.
				selectBankNameText.setText("");
				bankNoText.setText("");
				confirmBankNoText.setText("");
				selectBankNameText.setText("");
				bankNameText.setText(CommonUtils.toSafeString(bankCard.get("bank_name")));
				String cardNumber = CommonUtils.toSafeString(bankCard.get("card_number"));
				// Only numbers longer than 12 characters are masked, keeping the characters from
				// index 12 on: a 16-digit number ending 4321 shows "**** **** **** 4321", and a
				// 19-digit one shows its last 7. Twelve or fewer leave the field as it was.
				if(cardNumber.length() > 12) {
					bankCardNumberText.setText("**** **** **** "+cardNumber.substring(12, cardNumber.length()));
				}
				bitmapLoader.display(bankIconImage, CommonUtils.toSafeString(bankCard.get("bank_logo")));
			}
		}
	}
	
	private void loadBankList() {
		QueryBankTypeListRequest request = new QueryBankTypeListRequest(new BankListResponseListener(this), new BankListErrorListener(this));
		loadingHelper.startLoading();
		addRequest(request, true);
	}

	final void showBankList(APIResponse<Object> response) {
		List<BaseEntity> datasets = response.dataset;
		if(datasets != null && datasets.size() > 0) {
			// The unchecked cast expects the first entity list to hold string maps with
			// "bank_name" and "bank_id".
			bankList = (List<Map<String, String>>) datasets.get(0).getEntity();
			if(bankList != null && bankList.size() > 0) {
				bankDialog = new MySelectDialog(
					this, "选择银行",
					R.style.MyDialog, new BankSelectDialogListener(this));
	    		List<String> banks = new ArrayList<String>();
	    		List<Integer> icons = new ArrayList<Integer>();
	    		// Every bank gets the same closed_icon_p icon. Names and icons are added in
	    		// bankList order, which keeps both arrays in step with selectedBankIndex.
	    		for(Map<String, String> bank : bankList) {
	    			banks.add(bank.get("bank_name"));
	    			icons.add(R.drawable.closed_icon_p);
	    		}
	    		bankDialog.setItems(banks.toArray(new String[banks.size()]), icons.toArray(new Integer[icons.size()]));
			}
		}
	}

	private void updateBankCard() {
		String userName = userNameText.getText().toString();
		String bankNo = bankNoText.getText().toString();
		String confirmBankNo = confirmBankNoText.getText().toString();
		// Checks run in order and stop at the first failure with a toast: empty name, no bank
		// chosen, empty card number, then a mismatched confirmation. E.g. "6222" against "62221"
		// fails only the last check.
		if(userName.length() <= 0) {
			Toast.makeText(this, "开户名不能为空！", Toast.LENGTH_SHORT).show();
		}else if(selectedBankIndex < 0) {
			Toast.makeText(this, "请先选择开户银行！", Toast.LENGTH_SHORT).show();
		}else if(bankNo.length() <= 0) {
			Toast.makeText(this, "银行卡号不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!bankNo.equals(confirmBankNo)) {
			Toast.makeText(this, "两次输入的银行卡号不同，请重新输入！", Toast.LENGTH_SHORT).show();
		}else{
			UpdateBankRequest request = new UpdateBankRequest(
					new BankCardUpdateResponseListener(this),
					new BankCardUpdateErrorListener(this));
			RequestParam param = request.getRequestParam();
			Map<String, String> data = new HashMap<String, String>();
			// selectedBankIndex maps back through bankList to the server's bank_id; the card
			// number is sent exactly as typed.
			data.put("bank_id", bankList.get(selectedBankIndex).get("bank_id"));
			data.put("card_no", bankNo);
			data.put("real_name", userName);
			param.setParameter(data);
			loadingHelper.startLoading();
			addRequest(request, true);
		}
	}
	
	final void onModifySuccess() {
		// A non-empty className starts the mapped activity and finishes this one; otherwise the
		// card panel is shown and refreshed in place with a "修改成功！" toast.
		if(returnClassName != null && returnClassName.length() > 0) {
			startActivity(new Intent(this, AppConstants.ACTIVITY_CLASSES.get(returnClassName)));
			finish();
		}else{
			bankInfoLayout.setVisibility(View.VISIBLE);
			modifyLogoLayout.setVisibility(View.VISIBLE);
			Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
			loadBankCardInfo();
		}
	}

	private void createBankCard() {
		String userName = userNameText.getText().toString();
		String bankNo = bankNoText.getText().toString();
		String confirmBankNo = confirmBankNoText.getText().toString();
		// Same validation sequence and payload as updateBankCard; only the request class and its
		// listeners differ.
		if(userName.length() <= 0) {
			Toast.makeText(this, "开户名不能为空！", Toast.LENGTH_SHORT).show();
		}else if(selectedBankIndex < 0) {
			Toast.makeText(this, "请先选择开户银行！", Toast.LENGTH_SHORT).show();
		}else if(bankNo.length() <= 0) {
			Toast.makeText(this, "银行卡号不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!bankNo.equals(confirmBankNo)) {
			Toast.makeText(this, "两次输入的银行卡号不同，请重新输入！", Toast.LENGTH_SHORT).show();
		}else{
			CreateBankRequest request = new CreateBankRequest(new BankCardCreateResponseListener(this), new BankCardCreateErrorListener(this));
			RequestParam param = request.getRequestParam();
			Map<String, String> data = new HashMap<String, String>();
			data.put("bank_id", bankList.get(selectedBankIndex).get("bank_id"));
			data.put("card_no", bankNo);
			data.put("real_name", userName);
			param.setParameter(data);
			loadingHelper.startLoading();
			addRequest(request, true);
		}
	}
	
	final void onBindSuccess() {
		// Branches on returnClassName exactly as onModifySuccess does.
		if(returnClassName != null && returnClassName.length() > 0) {
			startActivity(new Intent(this, AppConstants.ACTIVITY_CLASSES.get(returnClassName)));
			finish();
		}else{
			bankInfoLayout.setVisibility(View.VISIBLE);
			modifyLogoLayout.setVisibility(View.VISIBLE);
			// Later submits from this screen go through updateBankCard again.
			isBound = true;
			Toast.makeText(this, "绑定成功！", Toast.LENGTH_SHORT).show();
			loadBankCardInfo();
		}
	}

	private void submit() {
		if(isBound) {
			updateBankCard();
		}else{
			createBankCard();
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		}else if(view.getId() == R.id.setting) {
			// R.id.setting only reveals the setting background layout; nothing in this class hides
			// it again.
			settingLayout.setVisibility(View.VISIBLE);
		}else if(view.getId() == R.id.bank_of_deposit) {
			// the dialog exists only once a non-empty bank list has been loaded
			if(bankDialog != null) {
				bankDialog.show();
			}
		}
		else if (view.getId() == R.id.submit) {
			submit();
		}
		else if (view.getId() == R.id.refresh_icon) {
			// The refresh icon re-sends both requests, including the card query whatever isBound
			// is.
			loadBankList();
			loadBankCardInfo();
		}
	}
}
