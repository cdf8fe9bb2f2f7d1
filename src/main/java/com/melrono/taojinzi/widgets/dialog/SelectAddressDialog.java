/*
 * Lets the user pick a province, city and area on three linked wheels and reports the picks to a
 * listener. onCreate sizes the window to the screen, then initViews styles the wheels, registers
 * this dialog with each wheel and loads the provinces from RegionRepository. Loading provinces
 * builds the cities of the current province, which in turn builds that city's areas. When a(wheel,
 * oldValue, newValue) runs for the province wheel it rebuilds cities and areas; for the city
 * wheel, only areas. OK hands the current items to the listener and closes the dialog.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.RegionRepository;
import com.melrono.taojinzi.util.RegionRepository.Area;
import com.melrono.taojinzi.util.RegionRepository.City;
import com.melrono.taojinzi.util.RegionRepository.Province;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class SelectAddressDialog extends Dialog implements View.OnClickListener,
    kankan.wheel.widget.b, kankan.wheel.widget.d {

  private static final String TAG = SelectAddressDialog.class.getSimpleName();

  private WheelView provinceWheel;

  private WheelView cityWheel;

  private WheelView areaWheel;

  private Button okButton, cancelButton;

  /**
   * textSize is handed to each data adapter; visibleItems is the row count given to all three
   * wheels.
   */
  private final int textSize = 15, visibleItems = 5;

  // 选择的省份，城市，区县
  private String selectedProvince, selectedCity, selectedArea;

  // 数据
  private List<Province> provinces = new ArrayList<RegionRepository.Province>();

  private List<City> allCities = new ArrayList<RegionRepository.City>();

  private List<Area> allAreas = new ArrayList<RegionRepository.Area>();

  // 当前对应省份的城市，当前对应城市的区县
  private List<City> cities = new ArrayList<RegionRepository.City>();

  /**
   * updateCities and updateAreas reassign these lists rather than refill them.
   */
  private List<Area> areas = new ArrayList<RegionRepository.Area>();

  private OnAddressSelectedListener listener;

  public SelectAddressDialog(Context context) {
    // Uses the CustomDialog style by default.
    super(context, R.style.CustomDialog);
  }

  public SelectAddressDialog(Context context, int theme) {
    super(context, theme);
  }

  protected SelectAddressDialog(Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  /**
   * Takes ids, not names: they are matched against each item's id field in updateSelection, which
   * runs only from initViews, so call this before the dialog is first shown.
   */
  public void setSelected(String province, String city, String area) {
    this.selectedProvince = province;
    this.selectedCity = city;
    this.selectedArea = area;
  }

  public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Returns null when the wheel index is past the end of the list, e.g. index 0 on an empty list;
   * needs onCreate to have run.
   */
  public Province getSelectedProvince() {
    int curIndex = provinceWheel.getCurrentItem();
    if (provinces.size() <= curIndex) {
      return null;
    }
    return provinces.get(curIndex);
  }

  public City getSelectedCity() {
    int curIndex = cityWheel.getCurrentItem();
    if (cities.size() <= curIndex) {
      return null;
    }
    return cities.get(curIndex);
  }

  public Area getSelectedArea() {
    int curIndex = areaWheel.getCurrentItem();
    if (areas.size() <= curIndex) {
      return null;
    }
    return areas.get(curIndex);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_select_address);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // Stretch the window to the full screen width and height.
    lp.width = CommonUtil.getScreenWidth(getContext());
    lp.height = CommonUtil.getScreenHeight(getContext());
    getWindow().setAttributes(lp);
    initViews();
  }

  private void initViews() {
    provinceWheel = (WheelView) findViewById(R.id.province);
    // A single empty-string placeholder gives each wheel an adapter before data loads; if no
    // provinces load, all three wheels keep these.
    provinceWheel.setViewAdapter(new AddressWheelAdapter<CharSequence>(getContext(),
        new String[] { "" }, provinceWheel));
    cityWheel = (WheelView) findViewById(R.id.city);
    cityWheel.setViewAdapter(new AddressWheelAdapter<CharSequence>(getContext(),
        new String[] { "" }, cityWheel));
    areaWheel = (WheelView) findViewById(R.id.area);
    areaWheel.setViewAdapter(new AddressWheelAdapter<CharSequence>(getContext(),
        new String[] { "" }, areaWheel));
    provinceWheel.setDrawShadows(false);
    cityWheel.setDrawShadows(false);
    areaWheel.setDrawShadows(false);
    // This dialog implements both interfaces, so the casts choose which a(...) overload registers
    // it; the same happens below for b.
    provinceWheel.a((kankan.wheel.widget.d) this);
    cityWheel.a((kankan.wheel.widget.d) this);
    areaWheel.a((kankan.wheel.widget.d) this);
    provinceWheel.setWheelForeground(R.drawable.wheel_forground);
    cityWheel.setWheelForeground(R.drawable.wheel_forground);
    areaWheel.setWheelForeground(R.drawable.wheel_forground);
    provinceWheel.setWheelBackground(R.drawable.white);
    cityWheel.setWheelBackground(R.drawable.white);
    areaWheel.setWheelBackground(R.drawable.white);

    provinceWheel.a((kankan.wheel.widget.b) this);
    cityWheel.a((kankan.wheel.widget.b) this);
    areaWheel.a((kankan.wheel.widget.b) this);

    provinceWheel.setVisibleItems(visibleItems);
    cityWheel.setVisibleItems(visibleItems);
    areaWheel.setVisibleItems(visibleItems);

    okButton = (Button) findViewById(R.id.ok);
    okButton.setOnClickListener(this);
    cancelButton = (Button) findViewById(R.id.cancel);
    cancelButton.setOnClickListener(this);

    // 初始化
    setupProvinces();
    // Must follow setupProvinces, because the id matching needs the province, city and area lists
    // loaded.
    updateSelection();
  }

  /**
   * 更新选中的数据
   */
  private void updateSelection() {
    // 选中的省份设为默认
    if (TextUtils.isEmpty(selectedProvince)) {
      provinceWheel.setCurrentItem(0);
    } else {
      // There is no break, so with duplicate ids the last match wins; an unknown id leaves the
      // wheel where it was.
      for (int i = 0; i < provinces.size(); i++) {
        if (provinces.get(i).id.equals(selectedProvince)) {
          provinceWheel.setCurrentItem(i);
        }
      }
    }
    // 选中的城市设为默认
    if (TextUtils.isEmpty(selectedCity)) {
      cityWheel.setCurrentItem(0);
    } else {
      // Scans the cities list as it stands after the province wheel is set, so a preset city is
      // found only if that list belongs to the chosen province.
      for (int i = 0; i < cities.size(); i++) {
        if (cities.get(i).id.equals(selectedCity)) {
          cityWheel.setCurrentItem(i);
        }
      }
    }

    // 选中的区县设为默认
    if (TextUtils.isEmpty(selectedArea)) {
      areaWheel.setCurrentItem(0);
    } else {
      for (int i = 0; i < areas.size(); i++) {
        if (areas.get(i).id.equals(selectedArea)) {
          areaWheel.setCurrentItem(i);
        }
      }
    }
  }

  /**
   * 确定
   */
  private void confirm() {
    // With no listener, OK only closes the dialog.
    if (listener != null) {
      listener.onAddressSelected(getSelectedProvince(), getSelectedCity(), getSelectedArea());
    }
    this.dismiss();
  }

  @Override
  public void a(WheelView wheel, int oldValue, int newValue) {
    // Picks the list to rebuild by comparing wheel references; the two values are ignored, and the
    // area wheel has nothing below it.
    if (wheel == provinceWheel) {
      updateCities();
    } else if (wheel == cityWheel) {
      updateAreas();
    }
  }

  private void setupProvinces() {
    // 初始化
    if (provinces.size() == 0) {
      // Fetch only when nothing is loaded yet; the result may be null, which the next check
      // covers.
      provinces = RegionRepository.getProvinces();
    }
    if (provinces == null || provinces.size() == 0) {
      Toast.makeText(getContext(), "获取不到省份", Toast.LENGTH_SHORT).show();
      // This runs inside show(), before the dialog counts as showing, so the dismiss waits for it.
      getWindow().getDecorView().post(new Runnable() {
        public void run() {
          dismiss();
        }
      });
      // Return before any adapters are built, leaving the placeholder wheels.
      return;
    }
    Province[] arr = new Province[provinces.size()];
    AddressWheelAdapter<Province> adapter = new AddressWheelAdapter<Province>(getContext(),
        provinces.toArray(arr), provinceWheel);
    adapter.b(textSize);
    provinceWheel.setViewAdapter(adapter);
    // Provinces are in place, so build the cities of the current province, and through them the
    // areas.
    updateCities();
  }

  private void updateCities() {
    // Clearing first means an out-of-range province index leaves an empty city list.
    cities.clear();
    int curIndex = provinceWheel.getCurrentItem();
    if (provinces.size() > curIndex) {
      cities = RegionRepository.getCitiesOf(provinces.get(curIndex).id);
    }
    // If getCitiesOf returns 3 cities, a 3-slot array is filled and shown; with none, the wheel
    // gets an empty adapter.
    City[] arr = new City[cities.size()];
    AddressWheelAdapter<City> adapter = new AddressWheelAdapter<City>(getContext(),
        cities.toArray(arr), cityWheel);
    adapter.b(textSize);
    cityWheel.setViewAdapter(adapter);
    // Areas follow the city wheel's index as it stands after this new adapter is set.
    updateAreas();
  }

  private void updateAreas() {
    // As with cities, an out-of-range city index leaves an empty area list.
    areas.clear();
    int curIndex = cityWheel.getCurrentItem();
    if (cities.size() > curIndex) {
      areas = RegionRepository.getAreasOf(cities.get(curIndex).id);
    }
    Area[] arr = new Area[areas.size()];
    AddressWheelAdapter<Area> adapter = new AddressWheelAdapter<Area>(getContext(),
        areas.toArray(arr), areaWheel);
    adapter.b(textSize);
    areaWheel.setViewAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    // Only the OK and cancel ids are handled; clicks from any other view do nothing.
    if (v.getId() == R.id.ok) {
      confirm();
    }
    if (v.getId() == R.id.cancel) {
      dismiss();
    }
  }

  /**
   * Styles each row the base adapter returns: centred, 40 dip tall, grey text.
   */
  public class AddressWheelAdapter<T> extends kankan.wheel.widget.adapters.d<T> {

    private WheelView wheel;

    public AddressWheelAdapter(Context context, T[] items, WheelView wheel) {
      super(context, items);
      this.wheel = wheel;
    }

    public void setWheel(WheelView wheel) {
      this.wheel = wheel;
    }

    @Override
    public View a(int index, View convertView, ViewGroup parent) {
      TextView tv = (TextView) super.a(index, convertView, parent);
      // A null row passes through unstyled.
      if (tv != null) {
        // Wrap-content width and 40 dip height, converted to pixels, replace any layout params the
        // recycled row had.
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                CommonUtils.dip2px(g, 40));
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#A2A2A2"));
      }
      return tv;
    }
  }

  /**
   * The province, city or area is null when none could be selected.
   */
  public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, Area area);
  }

  /**
   * Empty: this dialog reacts only through a(wheel, oldValue, newValue).
   */
  @Override
  public void a(WheelView wheel) {
  }

  @Override
  public void b(WheelView wheel) {
  }
}
