/*
 * Each onCreate first stops the backend kept in the static field from the previous application and
 * starts a new one. It then nulls the static instance field of SystemInit and PreferenceUtils by
 * reflection, and only then runs TJZApplication's onCreate.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.util.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import shopbackend.ShopBackend;

/**
 * The app as the tests run it: a fresh backend stand-in is started and the app's URLs point at it
 * before the app's own start. Each test gets a new application, so the singletons that keep the
 * last one's context are dropped.
 */
public class TestShopApp extends TJZApplication {
    static ShopBackend backend;

    @Override
    public void onCreate() {
        if (backend != null) backend.stop();
        try {
            backend = new ShopBackend().start().pointApp();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        drop(SystemInit.class);
        drop(PreferenceUtils.class);
        super.onCreate();
    }

    private static void drop(Class<?> singleton) {
        try {
            // A missing instance field, or one that reflection cannot write, becomes an
            // IllegalStateException, so the app fails to start.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
