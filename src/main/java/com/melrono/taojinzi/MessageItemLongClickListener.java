/*
 * On a long press of a message row, builds a MySelectDialog with a single item and icon, stores it
 * in the activity's selectDialog field and shows it. The choice is handled by a
 * MessageDeleteChoiceListener that is given this listener.
 */
package com.melrono.taojinzi;

import android.view.View;

import com.melrono.taojinzi.widgets.dialog.MySelectDialog;

class MessageItemLongClickListener implements android.view.View.OnLongClickListener {

    final MessageActivity.MessageAdapter outer;

    final int position;

    MessageItemLongClickListener(final MessageActivity.MessageAdapter adapter, final int position) {
        outer = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see
     * android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public boolean onLongClick(final View v) {
        // The dialog is kept in the activity's field, replacing any earlier one, so it can still
        // be reached after this method returns.
        outer.activity.selectDialog = new MySelectDialog(outer.activity, "", R.style.MyDialog,
                new MessageDeleteChoiceListener(this));
        // The items and icons arrays are passed together and hold one entry each, at the same
        // index.
        final String[] items = new String[] { "" };
        final Integer[] icons = new Integer[] { R.drawable.closed_icon_p };
        outer.activity.selectDialog.setItems(items, icons);
        outer.activity.selectDialog.show();
        // Returning true consumes the long press, so no ordinary click fires for the same touch.
        return true;
    }
}
