/*
 * Opens OrderDetailActivity when a row of ReceivedOrderFragment's list is tapped. It looks the
 * order up in the fragment's orders list by tapped position and passes the order's id, serial and
 * express number as extras. The fragment also supplies the context for the intent and starts the
 * activity.
 */
package com.melrono.taojinzi.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melrono.taojinzi.OrderDetailActivity;

/**
 * ListView Item 点击处理器
 */
class ReceivedOrderItemClickListener implements AdapterView.OnItemClickListener {

    final ReceivedOrderFragment owner;

    ReceivedOrderItemClickListener(ReceivedOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions run one ahead of orders. Position 0 does nothing and position N opens
        // orders.get(N-1). Status 4 and express_no are passed to the detail screen.
        if (position > 0) {
            // The intent is built from the fragment's activity and started through the fragment,
            // so the fragment must still be attached when the tap arrives.
            Intent i = new Intent(owner.getActivity(), OrderDetailActivity.class);
            Bundle b = new Bundle();
            b.putInt("status", 4);
            // The lookup is by index, not by id, so orders must still match the rows on screen. A
            // tap at position 3 reads all three values from orders.get(2).
            b.putString("order_id", owner.orders.get(position-1).getOrder_id());
            b.putString("order_sn",owner.orders.get(position-1).getOrder_sn());
            b.putString("express_no",owner.orders.get(position-1).getExpress_no());
            i.putExtras(b);
            owner.startActivity(i);
        }
    }

}
