/*
 * GridView that reports the full height of all its rows when measured, so an enclosing ScrollView
 * does the scrolling. Only the height spec is replaced; the width spec passes through unchanged.
 */
package com.melrono.taojinzi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: measures all of its cells so it takes its full height.
 */
public class GridViewForScrollView extends GridView {
	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 stays within the spec's size bits, because the top two bits carry
		// the mode. With AT_MOST the grid reports the height of every row instead of one
		// scrollable window.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
