// Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback: receives one value.
package com.tencent.smtt.sdk;

/**
 * Receives a value later, e.g. the files chosen for a page.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
