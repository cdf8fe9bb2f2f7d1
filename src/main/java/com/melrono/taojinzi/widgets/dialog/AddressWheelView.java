/*
 * After the inherited a() runs, each TextView child of b is recoloured: black when its text equals
 * the adapter's text for the current item, light gray otherwise.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.d;

public class AddressWheelView extends WheelView
{

  public AddressWheelView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public AddressWheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AddressWheelView(Context context)
  {
    super(context);
  }

  @Override
  protected void a()
  {
    super.a();
    if (this.b != null)
    {

      // The view adapter must be a d and every child of b a TextView, or the casts throw
      // ClassCastException; a null b, adapter, item or child skips the recolouring.
      d adapter = (d) getViewAdapter();
      if (adapter != null)
      {

        CharSequence item = adapter.f(getCurrentItem());

        if (item != null)
        {
          String stringItem = item.toString();

          for (int i = 0; i < this.b.getChildCount(); i++)
          {

            TextView textView = (TextView) this.b.getChildAt(i);
            if (textView != null)
            {
              // Matching is by text, so entries with the same text as the current item are all
              // drawn black.
              if (textView.getText().equals(stringItem))
              {

                textView.setTextColor(Color.parseColor("#000000"));

              } else
              {

                textView.setTextColor(Color.parseColor("#A2A2A2"));
              }
            }
          }
        }
      }

    }
  }

}
