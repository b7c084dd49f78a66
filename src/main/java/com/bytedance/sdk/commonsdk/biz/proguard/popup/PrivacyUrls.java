package com.bytedance.sdk.commonsdk.biz.proguard.popup;

/**
 * The policy pages the privacy dialog and the help page open, next to the children's protection
 * page NonageProtectActivity opens.
 */
public final class PrivacyUrls {

    private PrivacyUrls() {
    }

    public static String privacyPolicyUrl() {
        return "https://policy.example/html/privacypolicy.html";
    }

    public static String userPolicyUrl() {
        return "https://policy.example/html/useragreement.html";
    }
}
