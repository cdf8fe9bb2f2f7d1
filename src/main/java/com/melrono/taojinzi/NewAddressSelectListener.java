/*
 * Receives the province, city and district picked in SelectAddressDialog and stores all three on
 * NewAddressActivity. Only then does it call showArea, so the display reads the new selection
 * rather than the previous one.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.util.RegionRepository;
import com.melrono.taojinzi.widgets.dialog.SelectAddressDialog;

class NewAddressSelectListener implements SelectAddressDialog.OnAddressSelectedListener {

    final NewAddressActivity activity;

    NewAddressSelectListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(RegionRepository.Province province, RegionRepository.City city,
            RegionRepository.Area district) {
        activity.selectedProvince = province;
        activity.selectedCity = city;
        activity.selectedDistrict = district;
        activity.showArea();
    }
}
