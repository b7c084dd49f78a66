/*
 * Sets a TextView's text to a string carrying one GradientSpan, built from start and end, over its
 * full length.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

public class SpanUtils {
    public static void setStyledText(TextView textView, String s, int start, int end) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ssb.setSpan(new GradientSpan(start, end), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }
}
