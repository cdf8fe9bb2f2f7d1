/*
 * Flow layout that places children left to right and starts a new row when the next child, spacing
 * included, would pass the width, or when the row already holds maxPerRow children. onMeasure and
 * onLayout repeat the same wrapping rule. onMeasure sums row heights into the view's height and,
 * while collapsed, stops adding rows after maxLines; onLayout places all children either way.
 */
package com.melrono.taojinzi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.account.CommonUtils;

public class FixGridLayout extends ViewGroup {

    private int width = 0; //控件对象自己的宽度
    private int horizontalSpacing = 10; //水平间距
    private int verticalSpacing = 10;   //竖直间距
    private int paddingStart = 0;     //左右缩进
    private int paddingTop = 0;       //上下缩进
    
    private int maxPerRow = 100;
    private boolean expanded = true;
    /**
     * Collapsed height covers at most this many rows.
     */
    private int maxLines = 2;
    private int lineCount = 0;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The XML constructor uses its own defaults (paddingTop 5, horizontalSpacing 50), while
        // the one-argument constructor keeps the field values (0 and 10).
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.FixLinerLayout, 0, 0);
        paddingStart = a.getDimensionPixelSize(R.styleable.FixLinerLayout_paddingStart, 0);
        paddingTop = a.getDimensionPixelSize(R.styleable.FixLinerLayout_paddingTop, 5);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.FixLinerLayout_horizontalSpacing, 50);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FixLinerLayout_verticalSpacing, 10);
        maxPerRow = a.getInteger(R.styleable.FixLinerLayout_maxPerRow, 100);
        a.recycle();
    }
    
    public boolean toggleExpanded() {
      expanded = !expanded;
      postInvalidate();
      // Setting the same layout params again requests a new layout, so onMeasure recomputes the
      // height for the new state.
      android.view.ViewGroup.LayoutParams lp = getLayoutParams();
      setLayoutParams(lp);
      return expanded;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
      this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      width = r - l;
      int x = paddingStart;
      int y = paddingTop;
      int childCount = getChildCount();
      int perRow = 0; //instruct the max child number pre row.
      for (int i = 0; i < childCount; i++) {
          View child = getChildAt(i);
          CommonUtils.measureView(child);
          int childWidth = child.getMeasuredWidth();
          int childHeight = child.getMeasuredHeight();
        
          // Spacing counts on both sides: with width 300, spacing 10, x 200 and a child 90 wide,
          // 10+200+90+10 = 310 > 300, so the child starts a new row, which moves down by that
          // child's own height.
          if (horizontalSpacing + x + childWidth + horizontalSpacing > width || perRow >= maxPerRow) {
              //超出了父亲的宽度
              x = paddingStart;
              y += childHeight+verticalSpacing;
              perRow = 0;
          }

          // Only a row starting at x 0 gets no leading gap: with paddingStart 0 the first child
          // sits at 0, while with paddingStart 5 and spacing 10 it sits at 15.
          if (x != 0) {
              x += horizontalSpacing;
          }
          
          child.layout(x, y, x+childWidth, y+childHeight);
          x += childWidth;
          perRow++;
      }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        int x = paddingStart;
        int y = paddingTop;
        int measuredHeight = 0;
        int perRow = 0; //instruct the max child number pre row.
        this.lineCount = 0;

        int childCount = getChildCount();
        for(int i=0;i<childCount;i++) {

          View child = getChildAt(i);
          CommonUtils.measureView(child);
          int childWidth = child.getMeasuredWidth();
          int childHeight = child.getMeasuredHeight();
          
          //instruct the first child's height
          if (i == 0) {
            // The first row's height comes from the first child; with no children the height is
            // just paddingTop.
            y += childHeight+verticalSpacing;
          }
            
          if(horizontalSpacing+x+childWidth+horizontalSpacing > width || perRow >= maxPerRow) {
            lineCount++;
            //超出了父亲的宽度
            x = paddingStart;
            // While collapsed, only wraps with lineCount below maxLines add a row's height: with
            // maxLines 2 the first wrap adds one and later wraps add nothing, so the height covers
            // two rows.
            if(!expanded) {
              if(lineCount < maxLines) {
                y += (childHeight+verticalSpacing);
                perRow = 0;
              } else {
                perRow = 0;
              }
            } else {
              y += (childHeight+verticalSpacing);
              perRow = 0;
            }
          }
          
          if (x != 0) {
            x += horizontalSpacing;
          }

          x += childWidth;
          perRow++;
            
        }
        
        measuredHeight = y;

        setMeasuredDimension(widthMeasureSpec,measuredHeight);
    }

}
