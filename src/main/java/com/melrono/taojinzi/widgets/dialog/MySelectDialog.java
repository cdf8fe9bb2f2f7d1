/*
 * Dialog with a title and a list of icon-and-label rows supplied by setItems. onCreate binds the
 * title and sets an ItemAdapter on the list. The adapter reads labels and icons from the dialog on
 * every call, and getView gives each row area a new ItemClickListener for its position. The
 * ChoiceCallback in listener can be read or replaced with getListener and setListener.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.R;

@SuppressLint("NewApi")
public class MySelectDialog extends Dialog {
  
  public class ItemAdapter extends ArrayAdapter<Object> {
    int layoutRes = 0;
    private Context context;
    final MySelectDialog outer = MySelectDialog.this;

    public ItemAdapter(Context context, int resource) {
      super(context, resource);
      layoutRes = resource;
      this.context = context;
    }

    /**
     * Row count comes from icons alone: setItems must run before the list asks for it, or icons is
     * null, and labels beyond icons.length are never shown.
     */
    @Override
    public int getCount() {
      return icons.length;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public Object getItem(int position) {
      // The item is the position itself, so callers get an Integer index back rather than a label.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled through the ViewHolder kept in the view's tag; the row layout must
      // contain item_icon, item_text and main_area.
      ViewHolder holder = new ViewHolder();
      if (convertView == null) {
        convertView = LayoutInflater.from(this.context).inflate(layoutRes,
            null);
        holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
        holder.itemArea = (RelativeLayout) convertView
            .findViewById(R.id.main_area);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      if (icons.length > position) {
        holder.itemIcon.setBackgroundDrawable(context.getResources().getDrawable(icons[position]));
      }
      // A missing or null label leaves the text view unchanged, so a recycled row keeps the text
      // of the item it last showed.
      if (labels.length > position && labels[position] != null) {
        holder.itemText.setText(labels[position]);
      }
      // A new listener is attached on every bind because a recycled row may now stand for another
      // position.
      holder.itemArea.setOnClickListener(new ItemClickListener(this, position));
      return convertView;
    }

  }
  
  static class ViewHolder {
    ImageView itemIcon;
    TextView itemText;
    RelativeLayout itemArea;
  }
  
  
  
  Context context;
  ChoiceCallback listener;
  String titleText;
  private String [] labels;
  /**
   * Drawable resource ids, one per row.
   */
  private Integer [] icons;
  private ItemAdapter adapter = null;
  
  public MySelectDialog(Context context) {
    super(context);
    this.context = context;
  }
  public MySelectDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public MySelectDialog(Context context, String titleText, int theme,
      ChoiceCallback listener) {
    super(context, theme);
    this.listener = listener;
    this.context = context;
    this.titleText = titleText;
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
    setContentView(R.layout.dialog_select);
    
    ListView listView = (ListView) findViewById(R.id.listview); 
    TextView tv;
    tv = (TextView)findViewById(R.id.title);
    tv.setText(titleText);
    
    this.adapter = new ItemAdapter(this.context, R.layout.listview_item_select_dialog);
    listView.setAdapter(this.adapter);
  }
  
  public void setItems(String[] labels, Integer[] icons) {
    this.labels = labels;
    this.icons = icons;
  }

}
