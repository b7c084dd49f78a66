// Stand-in for Kongzue DialogV3's style holder, obfuscated as com.kongzue.dialog.util.DialogStyles (its nested style enum is Style).
package com.kongzue.dialog.util;

/**
 * Holds the style enum a notification is shown with.
 */
public class DialogStyles {

    public enum Style {
        STYLE_IOS
    }
}
