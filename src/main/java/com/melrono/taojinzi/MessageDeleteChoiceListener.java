/*
 * Links the message selection dialog to MessageActivity. Every choice first cancels selectDialog,
 * and any index other than 0 only closes the dialog.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

/**
 * Handles the long-press choice dialog for one message item and reaches the activity through the
 * long-click holder's chain of fields.
 */
class MessageDeleteChoiceListener extends ChoiceCallback {

    final MessageItemLongClickListener holder;

    MessageDeleteChoiceListener(MessageItemLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onChoice(int index) {
        // Cancel runs for every index, so the dialog never stays open after a choice.
        holder.outer.activity.selectDialog.cancel();
        // Only the first option deletes, and it uses the position the holder captured when the
        // long click happened.
        if (index == 0) {
            holder.outer.activity.deleteMessage(holder.position);
        }
    }

}
