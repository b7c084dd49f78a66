// Stand-in for the DJX short-drama SDK's IDJXDramaListener (not served): the player's events, each a no-op unless the app overrides it.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.List;
import java.util.Map;

/**
 * Maps carry the episode: drama_id, index (episode, from 1), title, total, cover_image,
 * video_duration (seconds) and group_id. A page with no title is not an episode (an ad page).
 */
public abstract class IDJXDramaListener {

    public void onDJXRequestStart(Map<String, Object> map) {
    }

    public void onDJXRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDJXRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }

    public void onDJXVideoCompletion(Map<String, Object> map) {
    }

    public void onDJXVideoOver(Map<String, Object> map) {
    }

    public void onDramaSwitch(Map<String, Object> map) {
    }

    /**
     * @param duration the playing position in the episode, in milliseconds
     */
    public void onDurationChange(long duration) {
    }

    public void onDJXClose() {
    }

    public void onDJXPageChange(int position, Map<String, Object> map) {
    }
}
