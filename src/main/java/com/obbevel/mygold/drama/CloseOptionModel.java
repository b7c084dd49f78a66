package com.obbevel.mygold.drama;

/**
 * An option of the drama close/dislike menu: key is sent back, value is shown.
 */
public class CloseOptionModel {
    public String key;
    public String value;
}
