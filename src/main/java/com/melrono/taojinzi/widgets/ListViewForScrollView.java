/*
 * ListView that, when measured, ignores the height its parent offers and reports the height of all
 * its rows. This lets an enclosing ScrollView scroll the whole content while width is still
 * measured normally.
 */
package com.melrono.taojinzi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 填充型ListView控件:主要用于ScrollView嵌套使用
 * 
 */
public class ListViewForScrollView extends ListView {

	/**
	 * The three constructors mirror ListView's, so the view can be created in code or inflated
	 * from XML with or without a style.
	 */
	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 (536870911) still fits MeasureSpec's size bits. With AT_MOST the
		// list measures every row at full height, so it doesn't scroll by itself inside a
		// ScrollView.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
