// Stand-in for Kongzue DialogV3's InputInfo, relocated to jc.InputInfo: how an input dialog's text field behaves.
package com.bytedance.sdk.commonsdk.biz.proguard.jc;

/**
 * Input field options; unset values leave the field as it is.
 */
public class InputInfo {
    public int maxLength;
    public boolean multipleLines;

    /** Longest text the field takes; 0 for no limit. */
    public InputInfo setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /** Whether the field takes several lines. */
    public InputInfo setMultipleLines(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }
}
