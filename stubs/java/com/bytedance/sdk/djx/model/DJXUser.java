// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXUser (not served): the signed-in user.
package com.bytedance.sdk.djx.model;

public class DJXUser {
    private final String userId;

    public DJXUser(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DJXUser{userId=" + userId + "}";
    }
}
