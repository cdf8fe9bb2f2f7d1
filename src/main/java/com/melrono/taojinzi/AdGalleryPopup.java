/*
 * Builds an ad banner view from the adgallery_hellper layout. The view holds an AdGallery that
 * scrolls the given banner items, a row of radio-button dots with one dot per item, and a title
 * text. The constructor adds the dots first and then calls the gallery's init with an
 * AdGalleryMarkListener bound to this popup. Callers put getRoot() into their own layout and
 * switch scrolling with start() and stop().
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;

import java.util.List;
import java.util.Map;

public class AdGalleryPopup {
    private Context context;
    private AdGallery gallery;
    private LayoutInflater inflater;
    RelativeLayout root;
    RadioGroup marks;
    private TextView titleView;

    interface PositionListener {
        void onPosition(int position);
    }

    public AdGalleryPopup(Context context, BannerItem[] adImgs, int[] types, List<Map<String, String>> adsInfo, int interval) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.root = (RelativeLayout) this.inflater.inflate(R.layout.adgallery_hellper, null);
        this.marks = (RadioGroup) this.root.findViewById(R.id.home_pop_gallery_mark);
        // Each dot is 8 dp square with a 6 dp right margin, converted to pixels for this context's
        // screen density.
        RadioGroup.LayoutParams markLayout = new RadioGroup.LayoutParams(CommonUtils.dip2px(this.context, 8), CommonUtils.dip2px(this.context, 8));
        markLayout.setMargins(CommonUtils.dip2px(this.context, 0), CommonUtils.dip2px(this.context, 0), CommonUtils.dip2px(this.context, 6), CommonUtils.dip2px(this.context, 0));
        for (int i = 0; i < adImgs.length; i++) {
            RadioButton btn = new RadioButton(this.context);
            // A dot's id is its item index plus 4660, so item 0 gets 4660 and item 2 gets 4662.
            btn.setId(i + 4660);
            btn.setBackgroundResource(R.drawable.gallery_selector);
            btn.setButtonDrawable(this.context.getResources().getDrawable(R.drawable.gallery_selector));
            this.marks.addView(btn, markLayout);
        }
        this.titleView = (TextView) this.root.findViewById(R.id.news_gallery_text);
        this.gallery = (AdGallery) this.root.findViewById(R.id.gallerypop);
        this.gallery.init(adImgs, types, adsInfo, interval, new AdGalleryMarkListener(this));
    }

    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Auto scroll is started only while isInitialized() is false, and the init flag is set before
     * startAutoScroll is called.
     */
    public void start() {
        this.gallery.setRunFlag(true);
        if (!this.gallery.isInitialized()) {
            this.gallery.setInitflag(true);
            this.gallery.startAutoScroll();
        }
    }

    /**
     * Only clears the run flag. Nothing here cancels the scroll timer.
     */
    public void stop() {
        this.gallery.setRunFlag(false);
    }

    public AdGallery getGallery() {
        return this.gallery;
    }

    public void setGallery(AdGallery gallery) {
        this.gallery = gallery;
    }
}
