/*
 * Static helpers shared by the tests for waiting on asynchronous work and reading what a screen
 * shows. await is the core: it alternates moving the paused main looper's clock forward with short
 * real sleeps, so replies produced on other threads get posted and then run; settle, nextStarted
 * and login are built on it. texts walks a view tree and joins its visible text.
 */
package com.melrono.taojinzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Test helpers: wait for the backend's replies on the main looper, read what a screen shows. */
final class Shop {
    /**
     * Private constructor: the class holds only static helpers.
     */
    private Shop() {
    }

    /** Runs the main looper, moving the clock on, until the condition holds (10 s at most). */
    static boolean await(BooleanSupplier condition) {
        // 500 rounds of a 20 ms clock step and a 20 ms sleep give 10 s of looper time and at least
        // 10 s of real time; the condition is checked only after each step, so even one already
        // true costs a round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops waiting and reports the condition as not met.
                return false;
            }
        }
        return false;
    }

    /** Waits until the app's request queue holds no request: every reply delivered. */
    static boolean settle() {
        // Waits on the app's Volley request queue.
        com.android.volley.RequestQueue queue = TJZApplication.getInstance().getRequestQueue();
        return await(() -> {
            int[] pending = {0};
            // cancelAll is used only to count: the filter bumps the counter and answers false for
            // every request, so nothing is cancelled; the array lets the lambda change the count.
            queue.cancelAll(request -> ++pending[0] < 0);
            return pending[0] == 0;
        });
    }

    /** The next activity that the app started, waiting for it. */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array to be returned;
        // after 10 s with none started the result is null.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the app's login screen against the backend stand-in. */
    static void login(String user, String pwd) {
        UserLoginActivity screen = org.robolectric.Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.user_name)).setText(user);
        ((android.widget.EditText) screen.findViewById(R.id.pwd)).setText(pwd);
        // Calls the screen's login handler directly with a null view, then waits for the screen to
        // close; if it never does, the last toast explains why.
        screen.login(null);
        if (!await(screen::isFinishing)) throw new AssertionError("login failed: " + lastToast());
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of a view tree's visible TextViews, joined by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped and every kept text ends with '|', so two labels A and B give
        // "A|B|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
