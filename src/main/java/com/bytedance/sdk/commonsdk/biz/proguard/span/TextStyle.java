/*
 * Text styles. RichTextBuilder passes their ordinals as Typeface styles, so their order matters.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.span;

public enum TextStyle {
    NORMAL, BOLD, ITALIC, BOLD_ITALIC
}
