// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXDrama (not served): the drama a widget plays.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    private final long id;
    private final String title;
    private final int total;

    public DJXDrama(long id, String title, int total) {
        this.id = id;
        this.title = title;
        this.total = total;
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", total=" + total + "}";
    }
}
