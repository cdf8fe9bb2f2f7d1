/*
 * ViewPager adapter for the guide pages that uses each page View as its own key. instantiateItem
 * adds the view at the given position to the pager and returns it, destroyItem removes it again,
 * and isViewFromObject matches views by identity.
 */
package com.melrono.taojinzi;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    final GuidePageActivity activity;
    /**
     * Raw list: every element must be a View, because items are cast when they are added and
     * removed.
     */
    final ArrayList views;

    GuidePagerAdapter(GuidePageActivity activity, ArrayList pages) {
        this.activity = activity;
        this.views = pages;
    }

    public boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        }
        return false;
    }

    public int getCount() {
        return this.views.size();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }
}
