package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens a drama in the player at an episode and reports the open. Dramas of the "tt" source play in
 * TTDramaPlayerActivity; other sources have no player here, and their open is reported as not done. With a track
 * helper the item is prepared first, and an item the helper drops is not opened.
 */
public final class DramaReporter {

    private DramaReporter() {
    }

    public static void open(Context context, DramaItem item, int pos, DramaTrackHelper helper) {
        start(context, item, pos, "", "", helper);
    }

    /**
     * Opens at the item's own episode (1 when it has none), naming the pool and the page it was opened from.
     */
    public static void openDrama(Context context, DramaItem item, int poolId, String from, DramaTrackHelper helper) {
        start(context, item, item == null || item.pos <= 0 ? 1 : item.pos, "" + poolId, from, helper);
    }

    private static void start(Context context, DramaItem item, int pos, String poolId, String from, DramaTrackHelper helper) {
        if (context == null || item == null) {
            return;
        }
        if (helper == null) {
            startPlayer(context, item, pos, poolId, from);
            return;
        }
        List<DramaItem> items = new ArrayList<>();
        items.add(item);
        helper.prepareItems(items, prepared -> {
            if (prepared != null && !prepared.isEmpty()) {
                startPlayer(context, prepared.get(0), pos, poolId, from);
            }
        });
    }

    private static void startPlayer(Context context, DramaItem item, int pos, String poolId, String from) {
        HashMap<String, String> extra = item.toMap();
        extra.put("pos", "" + pos);
        extra.put("poolId", poolId);
        extra.put("from", from == null ? "" : from);
        if (!TextUtils.equals("tt", item.src)) {
            Reporter.report("DramaReporter", "", 0L, 0L, "openDrama", "noPlayer", extra);
            return;
        }
        Reporter.report("DramaReporter", "", 0L, 0L, "openDrama", "player", extra);
        Intent intent = new Intent(context, TTDramaPlayerActivity.class);
        intent.putExtra("drama", item);
        intent.putExtra("pos", pos);
        intent.putExtra("from", from == null ? "" : from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
