/*
 * Walks the app's launch path and prints each screen's visible text instead of asserting: Loading,
 * the screen it starts, the guide paged to its last item and entered, the screen that starts, and
 * then MallActivity. Each screen is opened from the intent the previous one started, and show
 * gives it about a second of looper time before printing.
 */
package com.melrono.taojinzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (run by name only): with the backend stand-in started, runs the
 * launcher through the guide to the main screen and its first tab, printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints where the backend is listening.
        System.out.println("backend stand-in: " + TestShopApp.backend.url());
        Activity loading = show(Robolectric.buildActivity(Loading.class).setup().get());
        Activity guide = show(open(Shop.nextStarted(loading)));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.tabpager)).setCurrentItem(2, false);
        // The enter button is looked up only once that page's view exists, so the test waits for
        // it first.
        Shop.await(() -> guide.findViewById(R.id.enter_page) != null);
        guide.findViewById(R.id.enter_page).performClick();
        show(open(Shop.nextStarted(guide)));
        // A TabActivity's tabs don't start under Robolectric: the first tab runs as the tab would.
        show(open(new Intent(guide, MallActivity.class)));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent names its target only by class name, so the class is loaded by name; the
        // unchecked cast assumes the name is an Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity show(Activity screen) throws InterruptedException {
        // A fixed 50 rounds of 20 ms clock steps and sleeps, about one second either way, with no
        // condition to stop early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Prints the screen's class name and the '|'-joined text of its window.
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Shop.texts(screen.getWindow().getDecorView()));
        return screen;
    }
}
