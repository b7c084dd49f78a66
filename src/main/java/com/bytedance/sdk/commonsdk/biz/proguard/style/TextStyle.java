package com.bytedance.sdk.commonsdk.biz.proguard.style;

import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo;

/**
 * The look of a dialog's text or button, with readable setters. setGravity places the text on both
 * axes; setTextGravity then sets only its horizontal alignment (e.g. left-aligned lines in a
 * vertically centred message).
 */
public class TextStyle extends TextInfo {
    private int textGravity = -1;

    public TextStyle setBold(boolean bold) {
        withBold(bold);
        return this;
    }

    public TextStyle setFontColor(int color) {
        withFontColor(color);
        return this;
    }

    public TextStyle setGravity(int gravity) {
        withGravity(gravity);
        return this;
    }

    public TextStyle setTextGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    @Override
    public void applyTo(TextView view) {
        super.applyTo(view);
        if (view != null && textGravity != -1) {
            int vertical = view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            view.setGravity(vertical | (textGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK));
        }
    }
}
