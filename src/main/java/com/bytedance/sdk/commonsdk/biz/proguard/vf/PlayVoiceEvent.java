package com.bytedance.sdk.commonsdk.biz.proguard.vf;

/**
 * EventBus event: a voice message is playing, so a video that plays should pause.
 */
public class PlayVoiceEvent {
}
