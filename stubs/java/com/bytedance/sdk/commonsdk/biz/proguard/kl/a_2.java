// Stand-in for MagicIndicator's FragmentContainerHelper, relocated to kl.a_2: moves the attached indicators to a selected index.
package com.bytedance.sdk.commonsdk.biz.proguard.kl;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the attached indicators on the selected index.
 */
public class a_2 {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selectedIndex;

    public a_2() {
    }

    /** attachMagicIndicator: it is put on the current index at once. */
    public void d(MagicIndicator indicator) {
        indicators.add(indicator);
        indicator.onPageSelected(selectedIndex, false);
    }

    /** handlePageSelected, smoothly. */
    public void i(int index) {
        j(index, true);
    }

    /** handlePageSelected(index, smooth) */
    public void j(int index, boolean smooth) {
        selectedIndex = index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index, smooth);
        }
    }
}
