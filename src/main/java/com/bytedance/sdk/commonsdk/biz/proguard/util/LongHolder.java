/*
 * A mutable, serializable box holding one long that code can share and update in place. toString
 * prints the number.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.io.Serializable;

@SuppressWarnings({"CanBeFinal", "unused", "RedundantSuppression"})
public final class LongHolder implements Serializable {
    public long element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
