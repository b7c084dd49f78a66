// Stand-in for MagicIndicator's FragmentContainerHelper, relocated to kl.FragmentContainerHelper: moves the attached indicators to a selected index.
package com.bytedance.sdk.commonsdk.biz.proguard.kl;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the attached indicators on the selected index.
 */
public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selectedIndex;

    public FragmentContainerHelper() {
    }

    /** attachMagicIndicator: it is put on the current index at once. */
    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
        indicator.onPageSelected(selectedIndex, false);
    }

    /** handlePageSelected, smoothly. */
    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    /** handlePageSelected(index, smooth) */
    public void handlePageSelected(int index, boolean smooth) {
        selectedIndex = index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index, smooth);
        }
    }
}
