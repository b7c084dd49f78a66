/*
 * Builds styled text piece by piece. StyleBuilder keeps one current SpannableText, and each style
 * setter adds a span over all of it. setText first appends the current piece, if it is non-empty,
 * to the result and then starts a new piece. build appends the last piece and returns the
 * accumulated RichTextBuilder. So style calls must follow the setText whose text they style; calls
 * made before any setText style an empty piece that is never appended.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.span;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbevel.mygold.Application;

public class RichTextBuilder extends SpannableStringBuilder{
    public static StyleBuilder newBuilder() {
        return new StyleBuilder();
    }

    /**
     * The append overrides narrow the return type to RichTextBuilder so chained appends keep this
     * type.
     */
    @NonNull
    @Override
    public RichTextBuilder append(char text) {
        super.append(text);
        return this;
    }

    @NonNull
    @Override
    public RichTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    @Override
    public RichTextBuilder append(CharSequence text, int start, int end) {
        // Null becomes empty text, so with null input only start 0 and end 0 are in range.
        if (text == null) text = "";
        super.append(text, start, end);
        return this;
    }

    @NonNull
    @Override
    public RichTextBuilder append(CharSequence text, Object what, int flags) {
        super.append(text, what, flags);
        return this;
    }

    public static class StyleBuilder {
        public SpannableText current = new SpannableText();
        /**
         * Accumulates every flushed piece. build returns this same object, so builder calls made
         * after build keep changing it.
         */
        public RichTextBuilder result = new RichTextBuilder();

        public final void flushCurrent() {
            // Empty pieces are skipped, so a builder that never got text yields an empty result.
            if (current.length() != 0) result.append(current);
        }

        public RichTextBuilder build() {
            flushCurrent();
            return result;
        }

        public StyleBuilder setClickable(@Nullable TextView view, ClickableSpan span) {
            current.applyClickable(view, span);
            return this;
        }

        public StyleBuilder setColorRes(@ColorRes int res) {
            current.setColor(Application.get().getResources().getColor(res));
            return this;
        }

        /**
         * The size is in dp, because the span is made with its dip flag set. setTextSizeRes uses
         * sp instead.
         */
        public StyleBuilder setTextSize(int fontSize) {
            current.setTextSize(fontSize);
            return this;
        }

        public StyleBuilder setTextSizeRes(int spSize) {
            // The size is in sp, turned into pixels through the application's resources, so it
            // follows the user's font scale.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spSize, Application.get().getResources().getDisplayMetrics());
            current.applySpans(new AbsoluteSizeSpan(px));
            return this;
        }

        public StyleBuilder setStyle(TextStyle style) {
            // Passes the enum ordinal as a Typeface style, so TextStyle's order must stay NORMAL
            // 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3.
            current.setStyle(style.ordinal());
            return this;
        }

        public StyleBuilder setText(CharSequence text) {
            // Flushing first keeps the previous piece, with its spans, before it is replaced.
            flushCurrent();
            if (text == null) text = "";
            current = new SpannableText(text);
            return this;
        }

        public StyleBuilder setTypeface(Typeface typeface) {
            current.setTypeface(typeface);
            return this;
        }

        public StyleBuilder setUnderline() {
            current.setUnderline();
            return this;
        }
    }
}
