package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.graphics.Color;

/**
 * The status bar setup BaseActivity applies in onCreate: enabled = apply it at all (the bar is made
 * transparent with the content under it), color = its colour, darkIcons = dark icons, fitsSystemWindows = lay the content
 * out below the bar again with colour color, addStatusBarView = else put a view of colour color behind the bar.
 */
public class StatusBarConfig {
    public boolean enabled;
    public int color;
    public boolean darkIcons;
    public boolean fitsSystemWindows;
    public boolean addStatusBarView;

    /**
     * Builder; a fresh one holds the app's default: a transparent bar over the content, with dark
     * icons.
     */
    public static class Builder {
        public boolean enabled = true;
        public int color = Color.TRANSPARENT;
        public boolean darkIcons = true;
        public boolean fitsSystemWindows = false;
        public boolean addStatusBarView = false;

        public StatusBarConfig build() {
            StatusBarConfig config = new StatusBarConfig();
            config.enabled = enabled;
            config.color = color;
            config.darkIcons = darkIcons;
            config.fitsSystemWindows = fitsSystemWindows;
            config.addStatusBarView = addStatusBarView;
            return config;
        }
    }
}
