/*
 * Endless banner carousel built on Gallery. init stores the banners, the click data, the interval
 * and a position listener. It then installs an adapter that claims Integer.MAX_VALUE rows and maps
 * each row onto the banner array by modulo, and selects a row near the middle so the user can
 * swipe both ways almost without limit. Each selection reports the real banner index to the
 * listener, and a tap opens GoodsDetailActivity for that ad's goods_id. startAutoScroll must come
 * after init, because it uses the interval that init stores.
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;

/**
 * Endless image carousel: the adapter repeats the banners, AdScrollTask steps it every interval
 * while running, and a tap opens the goods named in adsInfo.
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	boolean running = false;
	Handler handler = new AdGalleryAutoScrollHandler(this);
	/**
	 * init never sets this flag; it changes only through setInitflag and is read through
	 * isInitialized.
	 */
	private boolean initFlag = false;
	private BannerItem[] items;
	private List<Map<String, String>> adsInfo;
	private int interval;
	private AdGalleryPopup.PositionListener positionListener;
	private Timer timer;

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(BannerItem[] items, int[] types, List<Map<String, String>> adsInfo, int interval,
			AdGalleryPopup.PositionListener listener) {
		this.items = items;
		this.adsInfo = adsInfo;
		this.interval = interval;
		this.positionListener = listener;
		final FinalBitmap loader = FinalBitmap.create(getContext());
		setAdapter(new BaseAdapter() {
			public int getCount() {
				// With no banners the count is 0, so getItem is never asked for a row and the
				// modulo by zero in it is never reached.
				return AdGallery.this.items.length == 0 ? 0 : Integer.MAX_VALUE;
			}

			public Object getItem(int position) {
				// With 3 banners, row 7 shows items[1] and row 9 shows items[0].
				return AdGallery.this.items[position % AdGallery.this.items.length];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused only when it is already an ImageView; anything else is
				// replaced.
				ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// The banner's key is the address that FinalBitmap loads into the view.
				loader.display(view, ((BannerItem) getItem(position)).getKey());
				return view;
			}
		});
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
		if (items.length > 0) {
			int middle = Integer.MAX_VALUE / 2;
			// middle is 1073741823; with 4 banners the remainder is 3, so the selection is
			// 1073741820. That row is banner 0, with about a billion rows on each side.
			setSelection(middle - middle % items.length);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fills the slot the screen gives the carousel even before any image has loaded.
		super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
	}

	private static int fill(int spec) {
		// UNSPECIFIED and EXACTLY specs pass through unchanged; AT_MOST 720 becomes EXACTLY 720.
		return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY) : spec;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Steps one banner; Gallery's own key move only reaches a neighbour already on screen.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			setSelection(getSelectedItemPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1), true);
			return true;
		}
		// Every key other than left and right keeps Gallery's own handling.
		return super.onKeyDown(keyCode, event);
	}

	public void setRunFlag(boolean running) {
		this.running = running;
	}

	public boolean isInitialized() {
		return initFlag;
	}

	public void setInitflag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	public void startAutoScroll() {
		// The null check keeps repeated calls from scheduling a second task, and an interval of 0
		// or less never starts the timer. The daemon timer first fires one interval after the
		// call.
		if (timer == null && interval > 0) {
			timer = new Timer(true);
			timer.schedule(new AdScrollTask(this), interval, interval);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The length check avoids a modulo by zero when init was given no banners.
		if (positionListener != null && items.length > 0) {
			positionListener.onPosition(position % items.length);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adsInfo == null || adsInfo.isEmpty()) {
			return;
		}
		// The tapped row is wrapped by the size of adsInfo, not by the banner count, so click data
		// follows its own list order.
		Map<String, String> info = adsInfo.get(position % adsInfo.size());
		String goodsId = info.get("goods_id");
		// A missing, empty or "0" goods_id makes the tap do nothing.
		if (goodsId != null && goodsId.length() > 0 && !"0".equals(goodsId)) {
			Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
			intent.putExtra("goods_id", goodsId);
			// Only type "2" opens the integral view; any other type, or none, opens the normal
			// one.
			intent.putExtra("type", "2".equals(info.get("type")) ? GoodsDetailActivity.TYPE_INTEGRAL : GoodsDetailActivity.TYPE_NORMAL);
			getContext().startActivity(intent);
		}
	}
}
