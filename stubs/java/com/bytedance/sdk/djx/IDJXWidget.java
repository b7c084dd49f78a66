// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.IDJXWidget (not served): a drama player the app puts on screen as a fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {

    /**
     * The same fragment on every call.
     */
    Fragment getFragment();

    void destroy();

    /**
     * The episode on screen, or the one before the ad page on screen (from 1).
     */
    int getCurrentDramaIndex();

    /**
     * Moves to the episode; a locked one starts the unlock flow first.
     */
    void setCurrentDramaIndex(int index);
}
