// Stand-in for Kongzue DialogV3's style holder, obfuscated as com.kongzue.dialog.util.b (its nested style enum is a_2).
package com.kongzue.dialog.util;

/**
 * Holds the style enum a notification is shown with.
 */
public class b {

    public enum a_2 {
        STYLE_IOS
    }
}
