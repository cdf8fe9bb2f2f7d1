/*
 * Click handler fixed to one row position when created; a click passes that position to the choice
 * listener reached through the adapter's outer dialog.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

  final MySelectDialog.ItemAdapter owner;

  final int position;

  ItemClickListener(MySelectDialog.ItemAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    owner.outer.listener.onChoice(position);
  }
}
