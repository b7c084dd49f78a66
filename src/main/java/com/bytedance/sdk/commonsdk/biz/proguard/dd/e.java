package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.net.Uri;

/**
 * Events of the voice recorder b. The tip-view calls come on the main thread in this order: h
 * when a recording starts, then a / d as the finger moves in and out of the cancel area, j with
 * the volume, f while nothing is heard, g in the last seconds, and e when the tip should go.
 */
public interface e {
    /**
     * Show the normal recording tip.
     */
    void a();

    /**
     * A recording finished and was kept: the file and its length in seconds.
     */
    void b(Uri uri, int duration);

    /**
     * The recorder has started.
     */
    void c();

    /**
     * Show the release-to-cancel tip.
     */
    void d();

    /**
     * Remove the tip view.
     */
    void e();

    /**
     * Nothing has been heard for a while.
     */
    void f();

    /**
     * Seconds left before the recording stops by itself.
     */
    void g(int seconds);

    /**
     * Create the tip view.
     */
    void h();

    /**
     * The recording was too short and has been dropped.
     */
    void i();

    /**
     * Volume, 0 (silence) to about 35 (the loudest the microphone reports).
     */
    void j(int db);
}
