package com.obbevel.mygold.login;

/**
 * Posted when the WeChat account bound to the user was changed.
 */
public class WxChangeEvent {
}
