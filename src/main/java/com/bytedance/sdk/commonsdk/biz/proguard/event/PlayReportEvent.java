package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * A drama episode started playing: the scene it plays in, the item as JSON, its id and its length
 * in milliseconds. TextHolderP and TextHolderR carry the pause and the resume of the same item.
 */
public class PlayReportEvent {
    public final String source;
    public final String scene;
    public final String extra;
    public final String id;
    public final long duration;

    public PlayReportEvent(String source, String scene, String extra, String id, long duration) {
        this.source = source;
        this.scene = scene;
        this.extra = extra;
        this.id = id;
        this.duration = duration;
    }
}
