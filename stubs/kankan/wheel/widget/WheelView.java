// Stand-in for the wheel widget's WheelView (short names kept): a vertical wheel of adapter rows, dragged or tapped to select.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.d;

public class WheelView extends View {
  /** The rows around the current item, from item {@code first} on. */
  protected LinearLayout b;
  private int first;
  private d<?> adapter;
  private int current;
  private int visible = 5;
  private int offset;
  private float lastY, downY;
  private boolean drawShadows = true;
  private Drawable foreground, background, topShadow, bottomShadow;
  private final List<b> changingListeners = new ArrayList<b>();
  private final List<kankan.wheel.widget.d> scrollingListeners = new ArrayList<kankan.wheel.widget.d>();

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    b = new LinearLayout(context);
    b.setOrientation(LinearLayout.VERTICAL);
  }

  public WheelView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WheelView(Context context) {
    this(context, null, 0);
  }

  public void setViewAdapter(d<?> viewAdapter) {
    adapter = viewAdapter;
    int count = count();
    if (current >= count) current = Math.max(0, count - 1);
    offset = 0;
    buildRows();
    requestLayout();
    invalidate();
  }

  public d<?> getViewAdapter() {
    return adapter;
  }

  public int getCurrentItem() {
    return current;
  }

  public void setCurrentItem(int index) {
    offset = 0;
    select(index);
    invalidate();
  }

  public void setVisibleItems(int count) {
    visible = count;
    buildRows();
    requestLayout();
  }

  public void setDrawShadows(boolean draw) {
    drawShadows = draw;
    invalidate();
  }

  public void setWheelForeground(int resource) {
    foreground = getContext().getDrawable(resource);
    invalidate();
  }

  public void setWheelBackground(int resource) {
    background = getContext().getDrawable(resource);
    invalidate();
  }

  /** Adds a listener told of every change of the current item. */
  public void a(b listener) {
    changingListeners.add(listener);
  }

  /** Adds a listener told when a drag starts and ends. */
  public void a(kankan.wheel.widget.d listener) {
    scrollingListeners.add(listener);
  }

  /** Called each time the rows have been rebuilt around the current item. */
  protected void a() {
  }

  private int count() {
    return adapter == null ? 0 : adapter.getItemsCount();
  }

  private void select(int index) {
    if (index < 0 || index >= count() || index == current) return;
    int old = current;
    current = index;
    buildRows();
    for (b l : new ArrayList<b>(changingListeners)) l.a(this, old, current);
  }

  private void buildRows() {
    b.removeAllViews();
    int count = count();
    int half = visible / 2 + 1;
    first = Math.max(0, current - half);
    for (int i = first; i < count && i <= current + half; i++) {
      View row = adapter.a(i, null, b);
      if (row != null) b.addView(row);
    }
    layoutRows();
    a();
  }

  private void layoutRows() {
    b.measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
  }

  private int rowHeight() {
    int h = b.getChildCount() > 0 ? b.getChildAt(0).getMeasuredHeight() : 0;
    return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    layoutRows();
    setMeasuredDimension(resolveSize(b.getMeasuredWidth(), widthMeasureSpec),
        resolveSize(rowHeight() * visible, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    layoutRows();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int w = getWidth(), h = getHeight(), rh = rowHeight();
    if (background != null) {
      background.setBounds(0, 0, w, h);
      background.draw(canvas);
    }
    canvas.save();
    canvas.clipRect(0, 0, w, h);
    canvas.translate(0, h / 2 - rh / 2 - (current - first) * rh + offset);
    b.draw(canvas);
    canvas.restore();
    if (drawShadows) {
      if (topShadow == null) {
        int[] colors = { 0xEEFFFFFF, 0x00FFFFFF };
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
      }
      topShadow.setBounds(0, 0, w, h / 2 - rh / 2);
      topShadow.draw(canvas);
      bottomShadow.setBounds(0, h / 2 + rh / 2, w, h);
      bottomShadow.draw(canvas);
    }
    if (foreground != null) {
      foreground.setBounds(0, h / 2 - rh / 2, w, h / 2 + rh / 2);
      foreground.draw(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || count() == 0) return false;
    int rh = rowHeight();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = downY = event.getY();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (kankan.wheel.widget.d l : new ArrayList<kankan.wheel.widget.d>(scrollingListeners)) l.a(this);
        return true;
      case MotionEvent.ACTION_MOVE:
        offset += (int) (event.getY() - lastY);
        lastY = event.getY();
        while (offset > rh / 2 && current > 0) {
          offset -= rh;
          select(current - 1);
        }
        while (offset < -rh / 2 && current < count() - 1) {
          offset += rh;
          select(current + 1);
        }
        offset = Math.max(-rh / 2, Math.min(rh / 2, offset));
        invalidate();
        return true;
      // Releasing stops the wheel at once with no fling, unlike android-wheel's WheelView, which
      // flings on and then settles on an item before telling scrolling listeners it has finished.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        offset = 0;
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < rh / 4) {
          select(current + Math.round((event.getY() - getHeight() / 2f) / rh));
        }
        for (kankan.wheel.widget.d l : new ArrayList<kankan.wheel.widget.d>(scrollingListeners)) l.b(this);
        invalidate();
        return true;
    }
    return super.onTouchEvent(event);
  }
}
