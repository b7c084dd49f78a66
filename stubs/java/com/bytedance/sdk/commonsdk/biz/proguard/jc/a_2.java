// Stand-in for Kongzue DialogV3's InputInfo, relocated to jc.a_2: how an input dialog's text field behaves.
package com.bytedance.sdk.commonsdk.biz.proguard.jc;

/**
 * Input field options; unset values leave the field as it is.
 */
public class a_2 {
    public int maxLength;
    public boolean multipleLines;

    /** Longest text the field takes; 0 for no limit. */
    public a_2 f(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /** Whether the field takes several lines. */
    public a_2 g(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }
}
