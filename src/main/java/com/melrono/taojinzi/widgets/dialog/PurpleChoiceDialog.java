/*
 * Yes/no dialog with a title, two labelled buttons and an optional background bitmap that is
 * blurred when the dialog is created. Title, labels, listeners and background are stored by
 * setters and applied in onCreate, so they must be set before the first show. Each button gets a
 * click listener built on this dialog, and the window is centered, wraps its content and is
 * slightly transparent.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrono.taojinzi.R;

@TargetApi(17)
public class PurpleChoiceDialog extends Dialog {
  /**
   * The context this dialog was made with; onCreate blurs with it.
   */
  public Context context;
  public interface OnDialogClickListener {
    void onClick(PurpleChoiceDialog dialog);
  }
  
  /**
   * Set with setPositive and setNegative; each stays null until its setter is called.
   */
  OnDialogClickListener positiveListener;
  OnDialogClickListener negativeListener;
  LinearLayout  bgLayout;
  TextView titleView;
  Button positiveButton;
  Button negativeButton;
  /**
   * Holds the unblurred bitmap; blurring happens in onCreate, not when it is set.
   */
  Bitmap blurredBackground;
  
  /**
   * Defaults used when the setters are not called.
   */
  String title = "提示";
  String positiveText = "是";
  String negativeText = "否";

  public PurpleChoiceDialog(Context context) {
    super(context, R.style.CustomDialog);
    this.context = context;
  }

  public PurpleChoiceDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public PurpleChoiceDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_cancel_order);
    bgLayout = (LinearLayout) this.findViewById(R.id.bg_layout);
    titleView = (TextView) this.findViewById(R.id.title);
    positiveButton = (Button) this.findViewById(R.id.positive_btn);
    negativeButton = (Button) this.findViewById(R.id.negative_btn);
    
    titleView.setText(this.title);
    positiveButton.setText(this.positiveText);
    negativeButton.setText(this.negativeText);
    // Without a background bitmap the layout's own background stays.
    if(blurredBackground != null) {
        bgLayout.setBackground(new BitmapDrawable(blur(this.blurredBackground, context)));
    }
    
    
    positiveButton.setOnClickListener(new PositiveClickListener(this));
    negativeButton.setOnClickListener(new NegativeClickListener(this));
    
    Window window = this.getWindow();
    android.view.WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.alpha = 0.95f;
    window.setGravity(Gravity.CENTER);
    window.setAttributes(lp);
  }
  
  /**
   * Returns a blurred copy and leaves the input untouched, using RenderScript's intrinsic Gaussian
   * blur at radius 25, the largest it accepts, on four 8-bit channels per pixel.
   */
  public static Bitmap blur(Bitmap bitmap, Context context)
  {
      //Below API 17 the original bitmap is returned unchanged
      Bitmap outBitmap = bitmap;
      if (Build.VERSION.SDK_INT > 16)
      {
          // The copy is mutable and keeps the input's config, so the output allocation can be
          // copied back into it.
          outBitmap = bitmap.copy(bitmap.getConfig(), true);

          //Instantiate a new Renderscript
          RenderScript rs = RenderScript.create(context);

          //Create an Intrinsic Blur Script using the Renderscript
          ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

          //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
          Allocation allIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
          // The output allocation shares the input's type, so both match the bitmap's size and
          // pixel layout.
          Allocation allOut = Allocation.createTyped(rs, allIn.getType());

          //Set the radius of the blur
          blurScript.setRadius(25.f);

          //Perform the Renderscript
          blurScript.setInput(allIn);
          blurScript.forEach(allOut);

          //Copy the final bitmap created by the out Allocation to the outBitmap
          allOut.copyTo(outBitmap);

          //Release the Renderscript's native resources
          allIn.destroy();
          allOut.destroy();
          blurScript.destroy();
          rs.destroy();
      }
      return outBitmap;
  }
  
  public void setBackgroundBitmap(Bitmap background) {
    this.blurredBackground = background;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  /**
   * Overloads Dialog.setTitle for String arguments; it only stores the text for titleView and does
   * not set the window title.
   */
  public void setTitle(String title) {
    this.title = title;
  }
  
  public void setPositive(String text, OnDialogClickListener listener) {
    this.positiveText = text;
    this.positiveListener = listener;
  }
  
  public void setNegative(String text, OnDialogClickListener listener) {
    this.negativeText = text;
    this.negativeListener = listener;
  }

}
