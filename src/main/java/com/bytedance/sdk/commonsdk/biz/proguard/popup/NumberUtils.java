package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * a / b rounded half-up to scale decimals, e.g. divide(1, 3, 2) = 0.33. A zero divisor (a
     * download whose size is not known yet) gives 0.
     */
    public static double divide(long a, long b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
