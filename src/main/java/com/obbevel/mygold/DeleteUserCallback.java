package com.obbevel.mygold;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.sl.c;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.a1;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.m1;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.d;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.f0;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.service.AppServer;

/**
 * Handles the account-deletion result. On failure only a toast shows and the session is kept.
 */
public class DeleteUserCallback extends a1<Void> {
    final DeleteAccountClickListener owner;

    public DeleteUserCallback(DeleteAccountClickListener owner, Activity activity) {
        super(activity);

        this.owner = owner;
    }

    @Override
    public void b(d<Void> call, f0<Void> response) {
        m1.a(owner.activity, "注销成功");
        AppServer.setToken("");
        AppServer.getUid();

        AppServer.setUid("");
        AppServer.setPush(false);
        c.c().l(new LoginOutEvent());
        owner.activity.finish();
    }

    @Override
    public void a(d<Void> call, Throwable t) {
        m1.a(owner.activity, "网络异常，请稍后再试");
    }
}
