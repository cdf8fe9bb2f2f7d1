/*
 * Form for adding a delivery address or editing an existing one. If the intent carries extras, the
 * screen is titled as an edit and the map under "address_info" pre-fills the form. Otherwise it
 * starts blank for a new address. The region picker from onArea stores province, city and district
 * in three fields, which showArea displays. Save goes through click and submit. collectForm
 * validates the input, and then either an add or an update request is queued with the loading view
 * shown. The results are handled by listener objects that receive this activity.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.AddAddressRequest;
import com.melrono.taojinzi.api.request.UpdateAddressRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.util.RegionRepository;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;
import com.melrono.taojinzi.widgets.dialog.SelectAddressDialog;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class NewAddressActivity extends  BaseActivity{
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 2;
	private static final int MSG_ERROR = 3;
	
	/**
	 * Switches between the loading page, the spinner and the refresh layout while a request is
	 * running.
	 */
	LoadingIndicator loadingHelper;
	
	MyChoiceDialog choiceDialog ;
	@ViewInject(id = R.id.loading_icon) private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page) private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh) private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading) private LinearLayout loadingLayout;
	
	@ViewInject(id = R.id.title_text) private TextView titleText;
	@ViewInject(id = R.id.next_text) private TextView nextText;
	
	@ViewInject(id = R.id.delivery_name) private EditText deliveryNameInput;
	@ViewInject(id = R.id.delivery_phone) private EditText deliveryPhoneInput;
	@ViewInject(id = R.id.delivered_area, click = "onArea") private TextView areaText;
	@ViewInject(id = R.id.delivery_detail_address) private EditText detailAddressInput;

	/**
	 * Set together by the picker or by fillForm. showArea and collectForm act only when all three
	 * are non-null.
	 */
	RegionRepository.Province selectedProvince;
	RegionRepository.City selectedCity;
	RegionRepository.Area selectedDistrict;
	
	
	
	private boolean  submitting= false;
	/**
	 * Null means a new address. Non-null sends submit down the edit path and supplies the
	 * address_id to update.
	 */
	Map<String, String> addressInfo = null;
	
	@SuppressLint("HandlerLeak")	
	private Handler handler = new NewAddressHandler(this);
		
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address);
		
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout,this);
		nextText.setText("保存");
		
		// Any extras bundle sets the edit title. If "address_info" itself is absent,
		// getSerializable returns null, so submit still takes the add path.
		Bundle bundle = this.getIntent().getExtras(); // 判断是否有参数
		if (bundle != null) {
			titleText.setText("编辑地址");
			addressInfo = (Map<String, String>) bundle.getSerializable("address_info");
		}else{
			titleText.setText("新增地址");
		}
	
		// Runs after addressInfo is read, so an edit opens pre-filled.
		fillForm();
	}
	
	private void initEmpty(){
	}

	public void submit() {
		if(addressInfo == null){
			submitNewAddress();
		} else {
			submitEditAddress();
		}
	}
	
	private void submitNewAddress(){
		
		Map<String, String> params = collectForm();
		
		// Validation failed, and collectForm has already shown a toast; nothing is sent.
		if(params == null) return;
		
		// The validated params also go to the success listener, so it has the submitted values.
		AddAddressRequest request = new AddAddressRequest(new AddAddressResponseListener(this, params), new AddAddressErrorListener(this));
		request.getRequestParam().setParameter(params);
		loadingHelper.showLoading();

		addRequest(request, true);
		
	}
	
	private void submitEditAddress(){
		// The request is built before validation; if collectForm returns null it is simply dropped
		// without being sent.
		UpdateAddressRequest request = new UpdateAddressRequest(new EditAddressResponseListener(this), new EditAddressErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, String> params = collectForm();
		
		if(params == null) return;
		
		// Copies the id from the address being edited so the update targets that record.
		params.put("address_id", CommonUtils.asString(addressInfo.get("address_id")));
		param.setParameter(params);
		loadingHelper.showLoading();
		addRequest(request, true);
	}

	
	private void fillForm(){
		if(addressInfo != null){
			// Each region is looked up by its stored id. Only when all three resolve does the
			// selection replace the empty one and show in the area text. Otherwise the area stays
			// unselected, but name, phone and detail are still filled.
			RegionRepository.Province province = RegionRepository.findProvince(CommonUtils.asString(addressInfo.get("province_id")));  
			RegionRepository.City city= RegionRepository.findCity(CommonUtils.asString(addressInfo.get("city_id")));
			RegionRepository.Area area = RegionRepository.findArea(CommonUtils.asString(addressInfo.get("district_id")));
			if(province!=null&&city!=null&&area!=null){
				this.selectedProvince = province;
				this.selectedCity = city;
				this.selectedDistrict = area;
				this.showArea();
			}
			
			deliveryNameInput.setText(CommonUtils.asString(addressInfo.get("consignee")));
			detailAddressInput.setText(CommonUtils.asString(addressInfo.get("address")));
			deliveryPhoneInput.setText(CommonUtils.asString(addressInfo.get("mobile")));
			
		}
	}
	
	/**
	 * 显示选中的省市区别
	 */
	final void showArea() {
		if(this.selectedProvince==null||this.selectedCity==null||this.selectedDistrict==null) return;
		
		// Names are joined with no separator; a province, city and district show as one string in
		// that order.
		String provinceCityArea =  this.selectedProvince.name + this.selectedCity.name + this.selectedDistrict.name;
		areaText.setText(provinceCityArea);
	}
	
	/**
	 * 表单数据收集，并检查输入的合法性
	 */
	private Map<String, String> collectForm(){
		// Checks run in a fixed order: phone, consignee name, detail address, then region. The
		// first failure shows a single toast and returns null. On success the map holds mobile,
		// consignee, address, and the id and name for each of the three region levels.
		Map<String, String> params = new HashMap<String, String>();
		
		if(CommonUtils.isMobileNumber(deliveryPhoneInput.getText().toString())){
			params.put("mobile", deliveryPhoneInput.getText().toString());  
		} else {
			Toast.makeText(NewAddressActivity.this, "请填写正确的手机号！", Toast.LENGTH_SHORT).show();
			return null;
		}

		if(!TextUtils.isEmpty(deliveryNameInput.getText().toString())){
			params.put("consignee", deliveryNameInput.getText().toString());  
		} else {
			Toast.makeText(NewAddressActivity.this, "请填写收货人姓名！", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		if(!TextUtils.isEmpty(detailAddressInput.getText().toString())){
			params.put("address", detailAddressInput.getText().toString());
		} else {
			Toast.makeText(NewAddressActivity.this, "请填写详细收货地址！", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		if(selectedProvince!=null&&selectedCity!=null&&selectedDistrict!=null){
			params.put("province_id", selectedProvince.id);
			params.put("province_name", selectedProvince.name);
			params.put("city_id", selectedCity.id);
			params.put("city_name", selectedCity.name);
			params.put("district_id", selectedDistrict.id);
			params.put("district_name", selectedDistrict.name);
			
		} else {
			Toast.makeText(NewAddressActivity.this, "请选择省/市/区信息！", Toast.LENGTH_SHORT).show();
			return null;
		}

		
		return params;
	}

	
	
	/**
	 * onArea  打开省市区选择器
	 */
	public void onArea(View view) {
		
		// Opens with the current region preselected when all three are set; the listener receives
		// this activity to store the new choice.
		final SelectAddressDialog dialog = new SelectAddressDialog(this);
		
		if(selectedProvince!=null&&selectedCity!=null&&selectedDistrict!=null)
		dialog.setSelected(selectedProvince.id,selectedCity.id, selectedDistrict.id);
		// 回调方法
		dialog.setOnAddressSelectedListener(new NewAddressSelectListener(this));

		dialog.show();

}

	/**
	 * The back button closes the form; the next button saves it through submit.
	 */
	@SuppressLint("NewApi")
public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		}else if (view.getId() == R.id.next) {
			submit();
		}
	}
}
