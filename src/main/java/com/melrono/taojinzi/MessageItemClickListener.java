/*
 * Opens MessageDetailActivity for the message at a fixed position in MessageActivity's list. It
 * then marks that message as read in the local map and redraws the list so the row shows its new
 * state.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

class MessageItemClickListener implements android.view.View.OnClickListener {

    final MessageActivity.MessageAdapter outer;

    /**
     * Index into outer.activity.messages, captured when the adapter bound the row.
     */
    final int position;

    MessageItemClickListener(final MessageActivity.MessageAdapter adapter, final int position) {
        outer = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(outer.activity, MessageDetailActivity.class);
        // The "msg_id" extra is taken from the message map and converted with
        // CommonUtils.asString.
        intent.putExtra("msg_id", CommonUtils.asString(outer.activity.messages.get(position)
                .get("")));
        outer.activity.startActivity(intent);
        // With the constant on the left, a null result from asString compares as unread instead of
        // throwing.
        if (!"1".equals(CommonUtils.asString(outer.activity.messages.get(position).get(
                "is_read")))) {
            outer.activity.messages.get(position).remove("is_read");
            outer.activity.messages.get(position).put("is_read", "1");
        }
        // Runs after the flag change so the row is drawn as read when the user comes back.
        outer.activity.adapter.notifyDataSetChanged();
    }

}
