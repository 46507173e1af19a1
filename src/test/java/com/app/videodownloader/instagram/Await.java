package com.app.videodownloader.instagram;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the main looper while a download's background work goes on, until a toast says how it
 * ended.
 */
public class Await {

    public static void toast(String expected) throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
