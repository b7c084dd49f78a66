/*
 * A mutable, serializable box holding one object reference that code can share and replace.
 * toString prints "null" when it is empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.io.Serializable;

@SuppressWarnings({"CanBeFinal", "unused", "RedundantSuppression"})
public final class ObjectHolder<T> implements Serializable {
    public T element;

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
