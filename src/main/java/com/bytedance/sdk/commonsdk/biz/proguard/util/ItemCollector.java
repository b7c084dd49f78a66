/*
 * Gathers objects into one list and hands them out as an array. addAll flattens arrays,
 * collections, iterables and iterators into that list, in their order.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class ItemCollector {
    public final ArrayList<Object> items;

    public ItemCollector(int initSize) {
        items = new ArrayList<>(initSize);
    }

    public void add(Object item) {
        items.add(item);
    }

    /**
     * Null is ignored. An Object[] is copied in order, with capacity grown once. Primitive arrays
     * such as int[] are not Object[], so they fall through to the exception. An Iterator is
     * consumed as it is read.
     */
    public void addAll(Object iterable) {
        if (iterable == null) return;
        if (iterable instanceof Object[]) {
            final Object[] array = (Object[]) iterable;
            if (array.length > 0) {
                items.ensureCapacity(items.size() + array.length);
                Collections.addAll(items, array);
            }
        } else if (iterable instanceof Collection) {
            items.addAll((Collection<?>) iterable);
        } else if (iterable instanceof Iterable) {
            for (Object it : (Iterable<?>) iterable) items.add(it);
        } else if (iterable instanceof Iterator) {
            Iterator<?> it = (Iterator<?>) iterable;
            while (it.hasNext()) items.add(it.next());
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + iterable.getClass());
        }
    }

    public int size() {
        return items.size();
    }

    /**
     * Follows List.toArray: an array big enough is filled and returned, otherwise a new one is
     * made.
     */
    public Object[] toArray(Object[] array) {
        return items.toArray(array);
    }
}
