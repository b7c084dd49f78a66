package com.obbevel.kdvideo.invite.model;

/**
 * A line of the invite banner.
 */
public class MarqueeModel {
    public String avatar;
    public String message; // html
}
