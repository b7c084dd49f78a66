// Stand-in for XPopup's PopupAnimation enum, relocated to kd.PopupAnimation.
package com.bytedance.sdk.commonsdk.biz.proguard.kd;

/**
 * How a popup comes up; NoAnimation shows it at once.
 */
public enum PopupAnimation {
    NoAnimation
}
