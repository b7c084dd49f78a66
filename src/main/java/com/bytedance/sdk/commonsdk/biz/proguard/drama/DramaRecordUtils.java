package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * What the device remembers per drama episode: which episodes were unlocked, the last episode played, and the
 * likes (the count the server gave plus this user's own like).
 */
public final class DramaRecordUtils {
    private static final String UNLOCKED = "drama_unlocked_";
    private static final String PLAYED = "drama_played_";
    private static final String LIKES = "drama_likes_";
    private static final String LIKED = "drama_liked_";

    private DramaRecordUtils() {
    }

    /**
     * Remembers that the episode at pos of the drama was unlocked.
     */
    public static void record(String dramaId, String pos) {
        MMKV mmkv = store();
        Set<String> unlocked = new HashSet<>(mmkv.getStringSet(UNLOCKED + dramaId, new HashSet<>()));
        unlocked.add(pos);
        mmkv.putStringSet(UNLOCKED + dramaId, unlocked).commit();
    }

    /**
     * Remembers the unlock and the episode's like count as the server gave it.
     */
    public static void record(String dramaId, String pos, int likes) {
        record(dramaId, pos);
        store().putInt(LIKES + dramaId + "_" + pos, likes).commit();
    }

    /**
     * Remembers the episode being played as the drama's last one.
     */
    public static void recordPlay(String src, String dramaId, int pos) {
        store().putInt(PLAYED + src + "_" + dramaId, pos).commit();
    }

    public static int getLikeCount(String dramaId, String index) {
        return store().getInt(LIKES + dramaId + "_" + index, 0);
    }

    public static boolean isLiked(String dramaId, String index) {
        return store().getBoolean(LIKED + dramaId + "_" + index, false);
    }

    /**
     * Sets this user's like; a change moves the like count by one (never below 0).
     */
    public static void setLiked(String dramaId, String index, boolean liked) {
        if (isLiked(dramaId, index) == liked) {
            return;
        }
        int count = Math.max(0, getLikeCount(dramaId, index) + (liked ? 1 : -1));
        store().putBoolean(LIKED + dramaId + "_" + index, liked)
                .putInt(LIKES + dramaId + "_" + index, count)
                .commit();
    }

    private static MMKV store() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }
}
