package com.bytedance.sdk.commonsdk.biz.proguard.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * The spans of a reward text such as "+10": the plus sign is drawn lighter, the amount italic. Each
 * call gives a new span, as one span object can mark only one range.
 */
public final class TextSpans {
    private static final int PLUS_COLOR = 0xFFFF9A3C;
    private static final TextSpans INSTANCE = new TextSpans();

    private TextSpans() {
    }

    public static TextSpans get(Context context) {
        return INSTANCE;
    }

    public Object plusSpan() {
        return new ForegroundColorSpan(PLUS_COLOR);
    }

    public Object textSpan() {
        return new StyleSpan(Typeface.ITALIC);
    }
}
