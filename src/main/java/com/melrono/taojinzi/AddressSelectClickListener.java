/*
 * Lets a click on an address row hand that address back through finishWithAddress, but only while
 * ManageAddressActivity is in select mode; otherwise the click does nothing.
 */
package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class AddressSelectClickListener implements android.view.View.OnClickListener {

    final ManageAddressActivity.AddressAdapter adapter;

    final Map address;

    AddressSelectClickListener(final ManageAddressActivity.AddressAdapter adapter, final Map address) {
        this.adapter = adapter;
        this.address = address;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // isSelect is read on each click, so a change in the activity takes effect without
        // rebuilding the listener.
        if (adapter.activity.isSelect) {
            adapter.activity.finishWithAddress(address);
        }
    }
}
