// Stand-in for MagicIndicator's CommonNavigatorAdapter, relocated to nl.a_2: makes the navigator's titles and indicator.
package com.bytedance.sdk.commonsdk.biz.proguard.nl;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * The navigator asks it for the title count, each title view and the indicator; e() makes the navigator rebuild them.
 */
public abstract class a_2 {
    private final DataSetObservable observable = new DataSetObservable();

    /** getCount */
    public abstract int a();

    /** getIndicator; null for none. */
    public abstract c b(Context context);

    /** getTitleView */
    public abstract d c(Context context, int index);

    /** notifyDataSetChanged */
    public final void e() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
