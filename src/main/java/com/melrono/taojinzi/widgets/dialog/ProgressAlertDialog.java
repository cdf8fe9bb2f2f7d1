/*
 * Shows a dialog with a title, one button and a progress bar whose width follows a value. The
 * title and button text are only read in onCreate, so setTitleText and setButtonText must be
 * called before the dialog is first shown to be visible. The button is wired to OkClickListener,
 * which reports choice 0 to the listener field. updateProgress looks its views up on every call,
 * so it needs onCreate to have run first.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.account.CommonUtils;

@SuppressLint("NewApi")
public class ProgressAlertDialog extends Dialog {

  private String title;

  private String buttonText;

  private Context context;

  /**
   * Package-visible so OkClickListener can read it; it must be set before OK is clicked.
   */
  ChoiceCallback listener;

  /**
   * Leaves title, button text and listener null, so the setters must be used before showing.
   */
  public ProgressAlertDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  /**
   * Uses the platform default theme; title and button text start null.
   */
  public ProgressAlertDialog(Context context, ChoiceCallback listener) {
    super(context);
    this.listener = listener;
    this.context = context;
  }

  public ProgressAlertDialog(Context context, String title, String buttonText, int theme,
      ChoiceCallback listener) {
    super(context, theme);
    this.listener = listener;
    this.title = title;
    this.buttonText = buttonText;
    this.context = context;
  }

  public String getTitle() {
    return title;
  }

  public void setTitleText(String title) {
    this.title = title;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }

  public ChoiceCallback getListener() {
    return listener;
  }

  public void setListener(ChoiceCallback listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_alert);
    // A null title or buttonText here yields an empty label.
    TextView tv = (TextView) findViewById(R.id.title);
    tv.setText(title);
    Button ok = (Button) findViewById(R.id.ok);
    ok.setText(buttonText);
    ok.setOnClickListener(new OkClickListener(this));
  }

  // -1 closes the dialog; otherwise the progress bar width follows the value
  public void updateProgress(int progress) {
    if (progress == -1) {
      this.dismiss();
    } else {
      RelativeLayout progressView = (RelativeLayout) findViewById(R.id.progress);
      LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
      // Width is progress times 3 dip, converted to pixels: 50 gives 150 dip. The height copies
      // the content layout's current height, which reads 0 until that layout has been measured.
      progressView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, progress * 3),
          contentLayout.getHeight()));
    }
  }
}
