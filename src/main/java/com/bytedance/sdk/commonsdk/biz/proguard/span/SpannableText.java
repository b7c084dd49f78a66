/*
 * A SpannableString with chainable helpers. Each helper adds one span, over the whole text or,
 * through applySpanRange, over a given range. Size, color, style, typeface, underline and click
 * handling all go through applySpanRange. Spans pile up, so calling one setter twice leaves two
 * spans on the text.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.span;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SpannableText extends SpannableString {
    public SpannableText(CharSequence source) {
        super(source);
    }

    /**
     * Applies the size in dp first, then the color, both over the whole text.
     */
    public SpannableText(CharSequence source, int fontSize, int color) {
        super(source);
        setTextSize(fontSize);
        setColor(color);
    }

    public SpannableText() {
        super("");
    }

    public SpannableText applyClickable(@Nullable TextView view, ClickableSpan span) {
        if (view != null) {
            // A TextView passes taps to clickable spans only with a LinkMovementMethod set. The
            // transparent highlight hides the pressed background.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setHighlightColor(Color.TRANSPARENT);
        }
        applySpans(span);
        return this;
    }

    public SpannableText applySpans(Object... spans) {
        return applySpanRange(0, length(), spans);
    }

    public SpannableText applySpanRange(int start, int end, Object... spans) {
        // An empty or null spans array, or start after end, adds nothing. Null entries inside the
        // array are skipped one by one.
        if (start <= end && spans != null && spans.length != 0) {
            for(Object span: spans) if (span != null) setSpan(span, start, end, 33);
        }
        return this;
    }

    public SpannableText setColor(int color) {
        applySpans(new ForegroundColorSpan(color));
        return this;
    }

    public SpannableText setTextSize(int fontSize) {
        // The true flag makes the size dp rather than pixels.
        applySpans(new AbsoluteSizeSpan(fontSize, true));
        return this;
    }

    /**
     * @param style Should be one of {@link Typeface#NORMAL Typeface.NORMAL}, {@link Typeface#BOLD Typeface.BOLD},
     *        {@link Typeface#ITALIC Typeface.ITALIC} or {@link Typeface#BOLD_ITALIC Typeface.BOLD_ITALIC}.
     */
    @Deprecated
    public SpannableText setStyle(int style) {
        applySpans(new StyleSpan(style));
        return this;
    }

    public SpannableText setTypeface(Typeface typeface) {
        // Wraps the typeface in a CustomTypefaceSpan over the whole text.
        applySpans(new CustomTypefaceSpan(typeface));
        return this;
    }

    public SpannableText setUnderline() {
        applySpans(new UnderlineSpan());
        return this;
    }
}
