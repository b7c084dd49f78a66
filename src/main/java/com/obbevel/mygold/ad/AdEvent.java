package com.obbevel.mygold.ad;

/**
 * Posted when an ad of adType (1 = dialog ad) changes state: adStatus 1 shown, 0 closed. page is
 * the scene the ad was shown for, when known.
 */
public class AdEvent {
    public String page;
    public int adType;
    public int adStatus;

    public AdEvent(int adType, int adStatus) {
        this.adType = adType;
        this.adStatus = adStatus;
    }
}
