/*
 * Opens OrderDetailActivity for the tapped order of MyOrderFragment, passing status 2 with the
 * order's id and sn in a Bundle.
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
class MyOrderItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrderFragment owner;

    MyOrderItemClickListener(MyOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is ignored and the order is read at position-1, since the list counts one row
        // ahead of orders; e.g. position 1 opens the first order.
        if (position > 0) {
            Intent i = new Intent(owner.getActivity(), OrderDetailActivity.class);
            Bundle b = new Bundle();
            b.putInt("status", 2);
            b.putString("order_id", owner.orders.get(position-1).getOrder_id());
            b.putString("order_sn",owner.orders.get(position-1).getOrder_sn());
            i.putExtras(b);
            owner.startActivity(i);
        }
    }

}
