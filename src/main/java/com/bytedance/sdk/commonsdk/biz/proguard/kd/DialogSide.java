/*
 * Names the four edges left, right, top and bottom.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kd;

public enum DialogSide {
    Left, Right, Top, Bottom
}
