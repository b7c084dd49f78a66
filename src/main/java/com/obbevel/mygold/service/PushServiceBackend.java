package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Ties the push client id (gtuid) to the logged-in user.
 */
public interface PushServiceBackend {
    @POST("/push/token")
    Call<Void> updatePushToken(@Body UpdatePushTokenRequest req);

    final class UpdatePushTokenRequest {
        public String token;

        public UpdatePushTokenRequest(String token) {
            this.token = token;
        }
    }
}
