package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user's profile and uploads. An upload asks for a path, PUTs the file to its url with its
 * contentType, then confirms: editavatar for an avatar, addVideo for a video.
 */
public interface UgcVideoServiceBackend {
    @GET("/ugc/userinfo")
    Call<ProfileRes> userinfo();

    /**
     * type: 0 = the name (author), 1 = the description; the accepted text comes back in author.
     */
    @FormUrlEncoded
    @POST("/ugc/editauthor")
    Call<EditAuthorRes> editauthor(@Field("type") int type, @Field("text") String text);

    /**
     * Makes the image last uploaded through getImgUploadPath the avatar.
     */
    @POST("/ugc/editavatar")
    Call<EditAvatarRes> editavatar();

    /**
     * ext: the file's extension ("jpg", "png").
     */
    @GET("/ugc/upload-path/image")
    Call<GetUploadPathRes> getImgUploadPath(@Query("ext") String ext);

    @GET("/ugc/upload-path/video")
    Call<GetUploadPathRes> getVideoUploadPath(@Query("ext") String ext);

    /**
     * Publishes the video uploaded to url; duration in ms.
     */
    @FormUrlEncoded
    @POST("/ugc/videos")
    Call<Void> addVideo(@Field("url") String url, @Field("duration") long duration);

    final class ProfileRes {
        public String uid;
        public String author; // 昵称
        public String avatar;
        public String desc;
        public String mobile;
        public boolean idcard_checked;
    }

    final class EditAuthorRes {
        public int code; // 0 = 审核通过
        public String author;
    }

    final class EditAvatarRes {
        public int code; // 0 = 审核通过
        public String avatar;
    }

    final class GetUploadPathRes {
        public String url;
        public String contentType;
    }
}
