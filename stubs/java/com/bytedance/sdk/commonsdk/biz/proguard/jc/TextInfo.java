// Stand-in for Kongzue DialogV3's TextInfo, relocated to jc.TextInfo: the look of a dialog's text or button.
package com.bytedance.sdk.commonsdk.biz.proguard.jc;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text look; unset values leave the view as it is.
 */
public class TextInfo {
    public boolean bold;
    public int fontColor;
    public boolean hasFontColor;
    public int gravity = -1;
    public int fontSize;

    /** Bold text. */
    public TextInfo withBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    /** Text colour (ARGB). */
    public TextInfo withFontColor(int color) {
        this.fontColor = color;
        this.hasFontColor = true;
        return this;
    }

    /** Gravity of the text (android.view.Gravity). */
    public TextInfo withGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Text size in sp. */
    public TextInfo withFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** Puts this look on a view. */
    public void applyTo(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(Typeface.create(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
        if (hasFontColor) {
            view.setTextColor(fontColor);
        }
        if (gravity != -1) {
            view.setGravity(gravity);
        }
        if (fontSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
