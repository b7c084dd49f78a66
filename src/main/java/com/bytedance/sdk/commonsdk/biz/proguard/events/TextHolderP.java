/*
 * Holds one string set at construction; getText returns the public field as it currently stands.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

public class TextHolderP {
    public String text;

    public TextHolderP(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
