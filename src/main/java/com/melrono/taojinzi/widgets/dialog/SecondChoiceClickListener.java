/*
 * On click, reports choice 1 to the listener of the MyChoiceDialog it was built with, without
 * dismissing that dialog.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class SecondChoiceClickListener implements View.OnClickListener {

  final MyChoiceDialog dialog;

  SecondChoiceClickListener(MyChoiceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.listener.onChoice(1);
  }
}
