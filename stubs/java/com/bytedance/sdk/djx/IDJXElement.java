// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.IDJXElement (not served): a player card the app can play and pause.
package com.bytedance.sdk.djx;

public interface IDJXElement {
    boolean isPlaying();

    void pause();

    void start();
}
