// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.IDJXCustomView (not served): an app view the player shows as a page of its own.
package com.bytedance.sdk.djx;

import android.view.View;

/**
 * position is the page's place in the player, index the episode the page follows. The player
 * calls createHolder and bindHolder when the page comes next, selectHolder when it is shown.
 */
public interface IDJXCustomView {

    void createHolder(int position, int index);

    View bindHolder(int position, int index);

    void selectHolder(int position, int index);

    void notifyListener(IDJXNotifyListener listener);

    void onDestroy();

    interface IDJXNotifyListener {
        /**
         * Drops the page last bound; the player moves on when it is on screen.
         */
        void notifyDelete();
    }
}
