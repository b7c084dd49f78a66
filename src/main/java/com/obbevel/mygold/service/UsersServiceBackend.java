package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login (by device or by a WeChat code), WeChat re-binding and account deletion. The token a login
 * answers is what later calls carry.
 */
public interface UsersServiceBackend {
    @POST("/users/login-device")
    Call<LoginResponse> loginWithDevice();

    @POST("/users/login-wechat")
    Call<LoginResponse> loginWithWechat(@Body LoginRequest req);

    /**
     * Binds the logged-in account to another WeChat account.
     */
    @POST("/users/change-wx")
    Call<LoginResponse> changeWx(@Body LoginRequest req);

    @POST("/users/delete")
    Call<Void> deleteUser();

    final class LoginRequest {
        public String code; // 微信授权码
        public String goldVer;
        public boolean forceRelogin;
        public String appId;

        public LoginRequest(String code, String goldVer, boolean forceRelogin, String appId) {
            this.code = code;
            this.goldVer = goldVer;
            this.forceRelogin = forceRelogin;
            this.appId = appId;
        }
    }

    /**
     * Answer of the logins and of ChatsServiceBackend.getUserInfoVip (the profile page: title,
     * desc, exp, the menu list).
     */
    final class LoginResponse {
        public boolean success;
        public String message;
        public String error;
        public boolean isNew;
        public String rmb;
        public String token;
        public String uid;
        public String wxOpenId;
        public String cmGameAccount;
        public boolean isVip;
        public String fromPage;
        public List<String> tabs;
        public String defaultTab;
        public String title;
        public String desc;
        public String exp;
        public String button;
        public String action;
        public String param0;
        public String param1;
        public List<String> subTitleList;
        public List<FaqsServiceBackend.Faq> list;
    }
}
