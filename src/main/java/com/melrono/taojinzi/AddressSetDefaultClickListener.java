package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class AddressSetDefaultClickListener implements android.view.View.OnClickListener {

    final ManageAddressActivity.AddressAdapter adapter;

    final int position;

    final Map address;

    AddressSetDefaultClickListener(final ManageAddressActivity.AddressAdapter var_adapter, final int var_position,
            final Map var_address) {
        adapter = var_adapter;
        position = var_position;
        address = var_address;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        adapter.activity.onItemAction(position, adapter.activity.setDefaultMode);
        if (adapter.activity.isSelect) {
            adapter.activity.finishWithAddress(address);
        }
    }
}
