/*
 * Mutable holder that pairs a long timestamp with an int count, both set in the constructor.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.model;

public final class TimestampedCount {

    // Constructor
    public TimestampedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    // Fields
    public long timestamp;
    public int count;

}
