/*
 * Two-button dialog whose title, message and button labels are set by the long constructor; the
 * shorter constructors leave them null. onCreate writes them into the dialog_choice layout and
 * gives each button its own click listener built on this dialog. The ChoiceCallback in listener
 * can be read or replaced through getListener and setListener. OnYesOnNoListener turns the numeric
 * choice into onYes and onNo calls.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.melrono.taojinzi.R;

@SuppressLint("NewApi")
public class MyChoiceDialog extends Dialog {
  /** Callback of the two buttons: the second button (choice 1) is yes, the first is no. */
  public static abstract class OnYesOnNoListener extends ChoiceCallback {
    public abstract void onYes();

    public abstract void onNo();

    @Override
    public void onChoice(int which) {
      // Any value other than 1, not only 0, counts as no.
      if (which == 1) onYes(); else onNo();
    }
  }

  Context context;
  ChoiceCallback listener;
  String titleText;
  String contentText;
  String okText;
  String cancelText;
  
  public MyChoiceDialog(Context context) {
    super(context);
    this.context = context;
  }
  public MyChoiceDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public MyChoiceDialog(Context context, String titleText, String contentText, String okText, String cancelText, int theme,
      ChoiceCallback listener) {
    super(context, theme);
    this.listener = listener;
    this.context = context;
    this.titleText = titleText;
    this.contentText = contentText;
    // okText labels the first button (id ok), cancelText the second (id cancel).
    this.okText = okText;
    this.cancelText = cancelText;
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
    setContentView(R.layout.dialog_choice);
    TextView tv;
    tv = (TextView)findViewById(R.id.title);
    tv.setText(titleText);
    tv = (TextView)findViewById(R.id.content);
    tv.setText(contentText);
    
    Button firstButton = (Button) findViewById(R.id.ok);
    firstButton.setText(okText);
    Button secondButton = (Button) findViewById(R.id.cancel);
    secondButton.setText(cancelText);
    
    firstButton.setOnClickListener(new FirstChoiceClickListener(this));
    secondButton.setOnClickListener(new SecondChoiceClickListener(this));
  }

}
