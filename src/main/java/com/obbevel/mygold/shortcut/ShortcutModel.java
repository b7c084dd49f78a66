package com.obbevel.mygold.shortcut;

/**
 * An entry of Config.shortcutList: a launcher shortcut opening actionUrl.
 */
public class ShortcutModel {
    public String id;
    public String label;
    public String actionUrl;
}
