// Stand-in for the wheel widget's array adapter (short names kept): one centred text row per item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d<T> {
  protected Context g;
  private final T[] items;
  private int textSize = 18;

  public d(Context context, T[] items) {
    this.g = context;
    this.items = items;
  }

  public int getItemsCount() {
    return items == null ? 0 : items.length;
  }

  /** The text of item index, or null when there is none. */
  public CharSequence f(int index) {
    if (index < 0 || index >= getItemsCount() || items[index] == null) return null;
    return items[index].toString();
  }

  /** Sets the text size in sp. */
  public void b(int textSize) {
    this.textSize = textSize;
  }

  /** The row view of item index; convertView is reused when it is a TextView. */
  public View a(int index, View convertView, ViewGroup parent) {
    if (index < 0 || index >= getItemsCount()) return null;
    TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(g);
    tv.setGravity(Gravity.CENTER);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    int pad = (int) (6 * g.getResources().getDisplayMetrics().density);
    tv.setPadding(0, pad, 0, pad);
    tv.setTextColor(0xFF333333);
    tv.setText(f(index));
    return tv;
  }
}
