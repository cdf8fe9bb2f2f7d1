/*
 * Reacts to the close dialog of MyWebViewActivity: it always cancels the dialog, and choice 0 also
 * finishes the activity and opens its target screen.
 */
package com.melrono.taojinzi.webview;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

class ChoiceDialogListener extends ChoiceCallback {
  final MyWebViewActivity activity;

  ChoiceDialogListener(MyWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChoice(int which) {
    activity.choiceDialog.cancel();
    if (which == 0) {
      activity.finish();
      activity.startTargetActivity(activity.className);
    }
  }
}
