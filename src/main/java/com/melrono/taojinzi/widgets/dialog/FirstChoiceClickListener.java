/*
 * On click, reports choice 0 to the listener of the MyChoiceDialog it was built with, without
 * dismissing that dialog.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class FirstChoiceClickListener implements View.OnClickListener {

  final MyChoiceDialog dialog;

  FirstChoiceClickListener(MyChoiceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.listener.onChoice(0);
  }
}
