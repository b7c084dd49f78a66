// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXUnlockModeType (not served): the kind of unlock asked for.
package com.bytedance.sdk.djx.model;

public enum DJXUnlockModeType {
    UNLOCKTYPE_DEFAULT
}
