package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.graphics.Color;

/**
 * The status bar setup BaseActivity applies in onCreate: a = apply it at all (the bar is made
 * transparent with the content under it), b = its colour, c = dark icons, d = lay the content
 * out below the bar again with colour b, e = else put a view of colour b behind the bar.
 */
public class c1 {
    public boolean a;
    public int b;
    public boolean c;
    public boolean d;
    public boolean e;

    /**
     * Builder; a fresh one holds the app's default: a transparent bar over the content, with dark
     * icons.
     */
    public static class a_2 {
        public boolean a = true;
        public int b = Color.TRANSPARENT;
        public boolean c = true;
        public boolean d = false;
        public boolean e = false;

        public c1 a() {
            c1 config = new c1();
            config.a = a;
            config.b = b;
            config.c = c;
            config.d = d;
            config.e = e;
            return config;
        }
    }
}
