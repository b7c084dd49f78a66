/*
 * Declares a single no-argument refresh method that implementers must supply; there is no default
 * body.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

public interface Refreshable {
    void refresh();
}
