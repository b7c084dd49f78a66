package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the invite page's amounts. No font file ships with this build, so the bold
 * system face is used.
 */
public final class TypefaceProvider {

    private static TypefaceProvider instance;

    private final Typeface typeface;

    private TypefaceProvider() {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    public static synchronized TypefaceProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceProvider();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
