/*
 * Success callback for adding an address. It always dismisses loading first. On an OK response it
 * adds the region keys to the map that was sent, returns that map as JSON with RESULT_OK and
 * closes NewAddressActivity. A failed or null response goes to the shared API error handler, and
 * the screen stays open.
 */
package com.melrono.taojinzi;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

/**
 * Holds the address map that was sent, so the caller receives exactly what the server accepted.
 */
class AddAddressResponseListener implements Response.Listener<APIResponse<Object>> {

    final NewAddressActivity activity;
    /**
     * This is the map the caller passed in, not a copy, so the keys added on success also show up
     * in the caller's map.
     */
    final Map newAddress;

    AddAddressResponseListener(NewAddressActivity activity, Map address) {
        this.activity = activity;
        this.newAddress = address;
    }

    @Override
    public void onResponse(APIResponse<Object> argument) {
        activity.loadingHelper.dismissLoading();

        if (argument != null && argument.isOK()) {
            Intent intent = new Intent();
            // The order pages read the region names under the list's keys.
            newAddress.put("province", newAddress.get("province_name"));
            newAddress.put("city", newAddress.get("city_name"));
            newAddress.put("district", newAddress.get("district_name"));
            // The caller reads the address back as JSON under the "SelectedAddress" key. The raw
            // Map is serialized by Gson from its entries.
            intent.putExtra("SelectedAddress",
                    new Gson().toJson(newAddress));
            // The result must be set before finish() for the calling activity to receive it.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // A null response also ends here, because the success test needs both non-null and
            // isOK.
            CommonUtil.handleApiError(activity, argument);
        }

    }

}
