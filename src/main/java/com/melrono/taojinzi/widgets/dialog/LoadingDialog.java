/*
 * Centered, semi-transparent spinner dialog with an optional message. Nested show and dismiss
 * calls share one counter, so the dialog stays up until the last caller dismisses it. The
 * animation is the icon's background drawable, fetched on the first show after onCreate has bound
 * the views.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.util.CommonUtil;

public class LoadingDialog extends Dialog {
  private AnimationDrawable animation;
  private ImageView iconView;
  private TextView contentView;
  private Context context;
  private int showCount = 0;
  private String message;

  public LoadingDialog(Context context) {
    // Only this constructor makes the dialog cancelable and closable by touching outside; the
    // others keep the Dialog defaults.
    super(context, R.style.CustomDialog);
    this.context = context;
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  public LoadingDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public LoadingDialog(Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tjz_loading_dialog);
    iconView = (ImageView) findViewById(R.id.loading_icon);
    contentView = (TextView) findViewById(R.id.content);
    // message is read only here, so setMessage must come before the first show; when
    // CommonUtil.isEmptyString accepts it, the layout's own text stays.
    if(!CommonUtil.isEmptyString(message)) {
      contentView.setText(message);
    }
    
    Window window = this.getWindow();
    android.view.WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.alpha = 0.65f;
    window.setGravity(Gravity.CENTER);
    window.setAttributes(lp);
    
  }

  public void setMessage(String message) {
    this.message = message;
  }
  
  // Nested show/dismiss calls are counted; the dialog closes on the last dismiss.
  @Override
  public void show() {
    // super.show runs onCreate the first time, so iconView is set before its background is read,
    // and that background must be an AnimationDrawable. Example: show, show, dismiss leaves it
    // open with count 1, and the next dismiss closes it.
    if(showCount == 0) {
      super.show();
      if(animation == null) {
        animation = (AnimationDrawable) iconView.getBackground();
      }
      animation.start();
    }
    showCount++;
  }

  @Override
  public void dismiss() {
    showCount--;
    // Extra dismiss calls clamp at zero, so a later show still opens the dialog; each such call
    // still reaches super.dismiss.
    if (showCount < 0) {
      showCount = 0;
    }
    if (showCount == 0) {
      super.dismiss();
      if (animation != null) {
        animation.stop();
      }
    }
  }

}
