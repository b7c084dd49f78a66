package com.obbevel.mygold.event;

/**
 * Posted once the config allows the other ad SDKs to be started.
 */
public class InitOtherAdSdkEvent {
}
