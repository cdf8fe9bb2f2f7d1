/*
 * Runs the three-page first-use guide in a ViewPager and opens MainActivity when the guide ends.
 * The guide ends when the enter_page view is clicked, or when the user drags on the last page and
 * the pager goes idle with no settle in between. isIdle follows the drag and settle states between
 * scroll callbacks. A back press is always consumed, and two presses within 2000 ms end the
 * process.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @description 导航
 */
public class GuidePageActivity extends BaseActivity {

    @ViewInject(id = R.id.tabpager, click = "")
    private ViewPager viewPager;
    /**
     * Starts at 0, so the first back press always counts as a first press.
     */
    private long lastBackTime = 0;

    /**
     * False only while a drag is in progress; a settle sets it back to true before idle
     * arrives.
     */
    boolean isIdle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_page);

        viewPager.setOnPageChangeListener(new PageChangeListener());

        LayoutInflater lf = LayoutInflater.from(this);
        View guide1 = lf.inflate(R.layout.guide_page_one, null);
        View guide2 = lf.inflate(R.layout.guide_page_two, null);
        View guide3 = lf.inflate(R.layout.guide_page_three, null);

        ArrayList<View> views = new ArrayList<View>();
        views.add(guide1);
        views.add(guide2);
        views.add(guide3);

        GuidePagerAdapter adapter = new GuidePagerAdapter(this, views);
        viewPager.setAdapter(adapter);
    }

    /**
     * Public with a single View parameter so it can be bound as a click handler. Only enter_page
     * acts; this activity finishes so back does not return to the guide.
     */
    public void click(View v) {
        if (v.getId() == R.id.enter_page) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // A second back press within 2000 ms ends the whole process with
        // System.exit. Every back press is consumed, so back never just finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a press at 10000 ms the time is stored; a second press at 11500 ms is 1500 ms
            // later and exits; one at 13000 ms is 3000 ms later and only stores the new time.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }

            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // A drag followed by idle with no settle in between, while on the last page,
                    // leaves isIdle false and ends the guide. A swipe that settles onto the last
                    // page resets isIdle first, so the page is shown.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isIdle) {
                        finish();
                        startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                    }
                    isIdle = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isIdle = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isIdle = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) { }

    }

}
