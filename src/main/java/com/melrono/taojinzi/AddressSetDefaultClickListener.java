/*
 * Handles a click on an address row's default control. It forwards the row position and the
 * activity's setDefaultMode to onItemAction, and in select mode it also hands the address back.
 */
package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class AddressSetDefaultClickListener implements android.view.View.OnClickListener {

    final ManageAddressActivity.AddressAdapter adapter;

    final int position;

    final Map address;

    AddressSetDefaultClickListener(final ManageAddressActivity.AddressAdapter adapter, final int position,
            final Map address) {
        this.adapter = adapter;
        this.position = position;
        this.address = address;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // setDefaultMode is read at click time and passed through unchanged; onItemAction decides
        // what it means.
        adapter.activity.onItemAction(position, adapter.activity.setDefaultMode);
        if (adapter.activity.isSelect) {
            // Runs straight after onItemAction returns; nothing here waits for a server reply
            // before finishing with the address.
            adapter.activity.finishWithAddress(address);
        }
    }
}
