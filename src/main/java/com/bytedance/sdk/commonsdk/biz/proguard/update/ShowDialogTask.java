/*
 * Runnable that carries a check callback and its result, so the update dialog can be shown later
 * through that callback's manager and activity once posted.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

import com.obbevel.mygold.update.UpdateModel;

public class ShowDialogTask implements Runnable {

    private final UpdateCheckCallback callback;
    private final UpdateModel updateModel;

    public ShowDialogTask(UpdateCheckCallback callback, UpdateModel updateModel) {
        this.callback = callback;
        this.updateModel = updateModel;
    }

    @Override
    public void run() {
        callback.updateManager.showDialog(callback.activity, updateModel);
    }
}
