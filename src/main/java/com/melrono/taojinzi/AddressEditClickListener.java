/*
 * Opens NewAddressActivity for one address row and passes that row's map as the "address_info"
 * extra.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.Map;

class AddressEditClickListener implements android.view.View.OnClickListener {

    final ManageAddressActivity.AddressAdapter adapter;

    /**
     * The map for the row this listener was built for, supplied by the adapter.
     */
    final Map address;

    AddressEditClickListener(final ManageAddressActivity.AddressAdapter adapter, final Map address) {
        this.adapter = adapter;
        this.address = address;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(adapter.activity, NewAddressActivity.class);
        // The raw Map is cast to Serializable so it can go into the Intent; the cast throws
        // ClassCastException if the map's class does not implement Serializable.
        intent.putExtra("address_info", (Serializable) address);
        // The adapter's activity supplies the Context, because the listener has none of its own.
        adapter.activity.startActivity(intent);
    }
}
