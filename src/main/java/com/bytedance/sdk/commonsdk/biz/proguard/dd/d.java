package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.net.Uri;

/**
 * Events of the voice player a_2, each with the URI being played.
 */
public interface d {
    /**
     * Playback has started.
     */
    void a(Uri uri);

    /**
     * Playback was stopped before its end, or could not start.
     */
    void b(Uri uri);

    /**
     * Playback ran to its end.
     */
    void c(Uri uri);
}
