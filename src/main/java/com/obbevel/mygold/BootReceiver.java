package com.obbevel.mygold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.service.AppServer;

/**
 * Declared in the manifest for BOOT_COMPLETED, as the system starts no process for a receiver
 * registered at runtime (Application.initReceiver). Like that one, it starts ChatService only while
 * the stored server config has enableService set.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppServer.getConfig(context.getApplicationContext()).enableService) {
            ChatService.start(context.getApplicationContext());
        }
    }
}
