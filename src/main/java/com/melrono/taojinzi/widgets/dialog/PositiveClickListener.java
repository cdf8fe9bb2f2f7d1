/*
 * Positive-button handler for a PurpleChoiceDialog: calls the dialog's positiveListener with the
 * dialog itself when one is set, then dismisses the dialog either way.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

  final PurpleChoiceDialog dialog;

  PositiveClickListener(PurpleChoiceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog.positiveListener != null) {
      dialog.positiveListener.onClick(dialog);
    }
    dialog.dismiss();
  }
}
