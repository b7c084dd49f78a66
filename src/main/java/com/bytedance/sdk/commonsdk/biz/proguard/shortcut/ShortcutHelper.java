/*
 * Publishes and removes dynamic launcher shortcuts through ShortcutManagerCompat, using the
 * application context. Each ShortcutModel becomes a shortcut keyed by its id. The shortcut has its
 * label, an icon chosen from the id, and an ACTION_VIEW intent for its actionUrl. removeShortcut
 * deletes a shortcut by that same id.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.shortcut;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.shortcut.ShortcutModel;

import java.util.Collections;
import java.util.List;

public class ShortcutHelper {
    public static void pushShortcut(ShortcutModel shortcut) {
        int shortcutIcon = getShortcutIconRes(shortcut.id);
        ShortcutInfoCompat shortcutInfo =
                new ShortcutInfoCompat.Builder(Application.get(), shortcut.id)
                        .setShortLabel(shortcut.label)
                        .setIcon(IconCompat.createWithResource(Application.get(), shortcutIcon))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(shortcut.actionUrl)))
                        .build();

        ShortcutManagerCompat.pushDynamicShortcut(Application.get(), shortcutInfo);
    }

    public static void pushShortcuts(List<ShortcutModel> shortcutModels) {
        // A null or empty list does nothing.
        if (shortcutModels == null || shortcutModels.isEmpty()) {
            return;
        }
        for (ShortcutModel shortcut : shortcutModels) {
            pushShortcut(shortcut);
        }
    }

    public static int getShortcutIconRes(String id) {
        // A null id throws in the String switch. Ids other than "delete" and "share" get the help
        // icon; for example, "edit" maps to icon_help_4.
        switch (id) {
            case "delete": {
                return R.mipmap.icon_delete_2;
            }
            case "share": {
                return R.mipmap.icon_share_2;
            }
            default: {
                return R.mipmap.icon_help_4;
            }
        }
    }

    public static void removeShortcut(String id) {
        // Wraps the single id in a list, as the removal call takes a list of ids.
        ShortcutManagerCompat.removeDynamicShortcuts(Application.get(), Collections.singletonList(id));
    }
}
