// Stand-in for MagicIndicator's CommonNavigatorAdapter, relocated to nl.CommonNavigatorAdapter: makes the navigator's titles and indicator.
package com.bytedance.sdk.commonsdk.biz.proguard.nl;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * The navigator asks it for the title count, each title view and the indicator; notifyDataSetChanged() makes the navigator rebuild them.
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    /** getCount */
    public abstract int getCount();

    /** getIndicator; null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** getTitleView */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** notifyDataSetChanged */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
