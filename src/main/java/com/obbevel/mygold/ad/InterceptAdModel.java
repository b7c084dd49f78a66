package com.obbevel.mygold.ad;

/**
 * An entry of Config.interceptAdList: the activity whose ads are intercepted.
 */
public class InterceptAdModel {
    public String activityName;
}
