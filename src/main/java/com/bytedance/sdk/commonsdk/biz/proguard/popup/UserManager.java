package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import com.obbevel.mygold.service.AppServer;

public final class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Logged in means a login token is stored (AppServer.hasBaseLogged).
     */
    public boolean isLoggedIn() {
        return AppServer.hasBaseLogged();
    }
}
