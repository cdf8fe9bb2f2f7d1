/*
 * Click handler for one row of ManageAddressActivity's address list. It remembers the adapter and
 * the row position it was created with, and on a click passes them to the activity's onItemAction.
 */
package com.melrono.taojinzi;

import android.view.View;

class AddressDeleteClickListener implements android.view.View.OnClickListener {

    final ManageAddressActivity.AddressAdapter adapter;

    final int position;

    AddressDeleteClickListener(final ManageAddressActivity.AddressAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // deleteMode is read when the click happens, not when the listener was built, so a mode
        // change after the rows were drawn still applies.
        adapter.activity.onItemAction(position, adapter.activity.deleteMode);
    }
}
