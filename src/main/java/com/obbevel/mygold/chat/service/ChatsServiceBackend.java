package com.obbevel.mygold.chat.service;

import com.obbevel.mygold.service.UsersServiceBackend;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Chat rooms (a room is named by roomType and roomId): rooms, members and messages, sign-in,
 * rewards and withdrawals.
 */
public interface ChatsServiceBackend {
    // 房间

    /**
     * settings: asked by the room's settings page rather than the room itself.
     */
    @GET("/mychat/rooms/info")
    Call<GetInfoRes> getRoomInfo(@Query("roomType") String roomType, @Query("roomId") String roomId, @Query("settings") boolean settings);

    @GET("/mychat/rooms/create-info")
    Call<CreateRoomInfo> getCreateRoomInfo();

    @POST("/mychat/rooms/create")
    Call<CreateRoomRes> createRoom(@Body CreateRoomReq req);

    @POST("/mychat/rooms/update")
    Call<BaseRes> updateRoom(@Body UpdateRoomReq req);

    @POST("/mychat/rooms/delete")
    Call<DeleteRoomRes> deleteRoom(@Body DeleteRoomReq req);

    @POST("/mychat/rooms/join")
    Call<JoinRoomRes> joinRoom(@Body RequestRoomReq req);

    @FormUrlEncoded
    @POST("/mychat/rooms/silent")
    Call<Void> keepSilent(@Field("roomType") String roomType, @Field("roomId") String roomId, @Field("silent") boolean silent);

    /**
     * status: 1 = the user is in the room, 0 = left it.
     */
    @FormUrlEncoded
    @POST("/mychat/rooms/active")
    Call<Void> updateActiveStatus(@Field("roomType") String roomType, @Field("roomId") String roomId, @Field("status") int status);

    @GET("/mychat/rooms/find")
    Call<FindRoomsRes> findRooms(@Query("q") String q, @Query("offset") int offset, @Query("count") int count);

    @GET("/mychat/rooms/types")
    Call<GetRoomTypesRes> getRoomTypes();

    /**
     * The rooms the user is in, latest message first; type "" for rooms of every type.
     */
    @GET("/mychat/rooms/mine")
    Call<FindRoomsRes> getMyRooms(@Query("type") String type, @Query("offset") int offset, @Query("count") int count);

    @GET("/mychat/rooms/members")
    Call<GetMembersRes> getMembers(@Query("roomType") String roomType, @Query("roomId") String roomId);

    @GET("/mychat/rooms/share")
    Call<GetShareRes> getShareInfo(@Query("roomType") String roomType, @Query("roomId") String roomId);

    @POST("/mychat/rooms/members/delete")
    Call<BaseRes> deleteMembers(@Body DeleteMembersReq req);

    // 消息

    /**
     * Messages from offset on; a negative count reads backwards from offset.
     */
    @GET("/mychat/messages")
    Call<GetMessagesRes> getMessages(@Query("roomType") String roomType, @Query("roomId") String roomId, @Query("offset") int offset, @Query("count") int count);

    @POST("/mychat/messages")
    Call<NewMessageRes> postMessages(@Body NewMessage message);

    @POST("/mychat/messages/delete")
    Call<BaseRes> delMessage(@Body DeleteMessageReq req);

    @POST("/mychat/messages/tip-off")
    Call<Void> sendTipOff(@Body SendReportReq req);

    // 好友

    @GET("/mychat/friends")
    Call<GetFriendsRes> getFriends();

    @GET("/mychat/friends/info")
    Call<GetFriendInfoRes> getFriendInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/mychat/friends/delete")
    Call<BaseRes> deleteFriend(@Field("uid") String uid);

    // 签到

    /**
     * key: the sign-in message's param0.
     */
    @GET("/mychat/sign-in/info")
    Call<GetSignInInfoRes> getSingInInfo(@Query("roomType") String roomType, @Query("roomId") String roomId, @Query("key") String key);

    @POST("/mychat/sign-in")
    Call<SignInRes> singIn(@Body SignInReq req);

    @GET("/mychat/sign-v3")
    Call<GetSignV3Info> getSignV3Info(@Query("type") String type);

    @GET("/mychat/sign-select")
    Call<GetSelectSignInfoRes> getSelectSignInfo();

    // 奖励和提现

    @FormUrlEncoded
    @POST("/mychat/reward")
    Call<GetRewardRes> getReward(@Field("param0") String param0, @Field("param1") String param1);

    @GET("/mychat/withdraw/info")
    Call<GetMoneyInfoRes> geWithdrawInfo();

    @POST("/mychat/withdraw")
    Call<BaseRes> withdraw(@Body WithdrawReq req);

    @GET("/mychat/withdraw/info-v2")
    Call<GetMoneyInfoRes> geWithdrawInfoV2();

    @POST("/mychat/withdraw/v2")
    Call<WithdrawRes> withdrawV2(@Body WithdrawReq req);

    @GET("/mychat/users/vip-info")
    Call<UsersServiceBackend.LoginResponse> getUserInfoVip();

    final class BaseRes {
        public int error;
        public String message;
    }

    final class GetInfoRes {
        public String type; // roomType
        public String id; // roomId
        public String name;
        public String avatar;
        public String tag;
        public String desc;
        public int status;
        public boolean owner;
        public boolean chatToUser;
        public int members;
        public int maxMembers;
        public String newMembers;
        public String shareText;
        public String todayIncome;
        public String totalIncome;
        public boolean useV3;
        public List<Tool> tools;

        // 进入房间后自动执行的动作
        public String autoAction;
        public String autoParam0;
        public String autoParam1;

        // 顶部按钮
        public int level;
        public String balance;
        public int progress; // 等级进度, 0..100
        public String taskName;
        public String taskDesc;
        public boolean showWithdraw;
        public String wdTip;
        public boolean finger1;
        public boolean showSign;
        public boolean signHot;
        public String signTitle;
        public String signDesc;
        public String sgTip;
        public boolean finger2;
        public boolean showTasks;
        public boolean taskHot;
        public String taskAction;
        public boolean finger3;
        public boolean savingHot;
        public String savingTitle;
        public String savingDesc;
        public String savingAction;
        public boolean finger4;
        public boolean finger0; // 红包上的手指
        public String signAction;
        public String signParam0;
        public String signParam1;
        public String savingParam0;
        public String savingParam1;
        public String taskParam0;
        public String taskParam1;

        // 权限申请
        public int reqPms;
        public String pmsTitle;
        public String pmsDesc;
        public String pmsReward;
        public String pmsTitle2; // 申请前的说明弹窗
        public String pmsDesc2;

        // 广告
        public boolean preLoadAd;
        public String vad;
        public String videoStartAd;
        public String videoStopAd;
        public String dlgCloseAd;
        public String dlgBottomAd;
        public String voiceDlgAd;
        public String rewardCancelAd;
        public boolean noAd4Opened; // 打开红包(结果 0)后不出广告
        public String msgFeedAd;
        public boolean feedAdMuted;
        public int feedAdInterval;
        public boolean showQttAd;
        public String qttAdCode;
    }

    final class Tool {
        public String name;
        public String image;
        public String action;
        public String param0;
        public String param1;
    }

    final class CreateRoomInfo {
        public String title;
        public String name;
        public String avatar;
        public String readme;
        public String button;
    }

    final class CreateRoomReq {
        public String type;
        public String name;
        public String avatar;
        public String desc;
        public String param0;
    }

    final class CreateRoomRes {
        public int error;
        public String message;
        public String roomType;
        public String roomId;
    }

    final class UpdateRoomReq {
        public String roomType;
        public String roomId;
        public String name;
        public String avatar;
        public String tag;
        public String desc;
    }

    final class DeleteRoomReq {
        public String roomType;
        public String roomId;
    }

    final class DeleteRoomRes {
        public int status;
        public String message;
    }

    final class RequestRoomReq {
        public String roomType;
        public String roomId;
    }

    final class JoinRoomRes {
        public int error;
        public String message;
        public boolean hasJoin;
    }

    final class FindRoomsRes {
        public List<RoomItem> items;
    }

    final class RoomItem {
        public String roomType;
        public String roomId;
        public String name;
        public String avatar;
        public String desc;
        public List<String> tags;
        public int status;
        public int lastOffset; // 最新消息的 offset
        public String lastMessage;
    }

    final class GetRoomTypesRes {
        public int error;
        public List<RoomType> types;
    }

    final class RoomType {
        public String id;
        public String name;
        public String icon;
        public String group;
    }

    final class GetShareRes {
        public int error;
        public String text;
    }

    final class GetMembersRes {
        public int error;
        public String message;
        public boolean owner; // 当前用户是群主
        public List<Member> items;
    }

    final class Member {
        public String uid;
        public String name;
        public String avatar;
        public boolean self;
    }

    final class GetFriendsRes {
        public List<Member> items;
    }

    final class DeleteMembersReq {
        public String roomType;
        public String roomId;
        public String member;
    }

    /**
     * A chat message; offset is its place in the room, type its kind (text, image, voice, video,
     * red packet, sign-in, ...).
     */
    final class Message {
        public int offset;
        public String roomType;
        public String roomId;
        public String type;
        public String from;
        public String name;
        public String avatar;
        public boolean self;
        public String text;
        public String desc;
        public String value;
        public String file;
        public int width;
        public int height;
        public int duration;
        public boolean hot;
        public boolean showAd;
        public String action;
        public String param0;
        public String param1;
    }

    final class GetMessagesRes {
        public String roomType;
        public String roomId;
        public String title;
        public List<Message> items;
        public boolean reset; // 清空已有消息, 房间可能换了
        public int delayFetch; // 秒
    }

    final class NewMessage {
        public String roomType;
        public String roomId;
        public String type;
        public String text;
        public String value;
        public String file;
        public int width;
        public int height;
        public int duration;
        public String withMsgId; // 回复的消息
    }

    final class NewMessageRes {
        public int error;
        public String message;
    }

    final class DeleteMessageReq {
        public String roomType;
        public String roomId;
        public int offset;
    }

    /**
     * A report of a room: its type and description, with the reported messages by offset.
     */
    final class SendReportReq {
        public String roomType;
        public String roomId;
        public String type;
        public String desc;
        public Map<Integer, Message> messages;
    }

    final class GetFriendInfoRes {
        public String name;
        public String avatar;
        public boolean isFriend;
    }

    final class GetSignInInfoRes {
        public int error;
        public String message;
        public String title;
        public String desc;
        public String amount;
        public String button;
        public boolean showAd;
        public String calendar;
    }

    final class SignInReq {
        public String roomType;
        public String roomId;
        public String key;
    }

    final class SignInRes {
        public int error;
        public String message;
        public String amount;
    }

    final class GetSignV3Info {
        public int error;
        public String message;
        public int type;
        public String title;
        public String button;
        public String tip;
        public String action;
        public String param0;
        public String param1;
        public List<SignV3Item> items;
    }

    final class SignV3Item {
        public String name;
        public String title;
        public String desc;
        public String note;
        public int progress;
        public boolean done;
        public boolean today;
    }

    final class GetSelectSignInfoRes {
        public int error;
        public String message;
        public String name;
        public String amount;
        public List<SignInfoItem> items;
    }

    final class SignInfoItem {
        public String type;
        public String title;
        public String desc;
        public String button;
    }

    final class GetRewardRes {
        public int error;
        public String message;
    }

    final class GetMoneyInfoRes {
        public String name;
        public String money;
        public int amount;
        public int min;
        public int max;
        public boolean enableWithdraw;
        public String defaultMessage;
        public boolean decrActive;
        public String note;
        public String moreNote;
        public String reAskTitle;
        public String reAskOk;
        public String reAskCancel;
        public List<WithdrawConfigItem> items;
    }

    final class WithdrawConfigItem {
        public String rmb;
        public String rmbText;
        public String title;
        public String note;
        public boolean enable;
        public int flag;
        public String flagText;
    }

    final class WithdrawReq {
        public String amount;
        public String deviceToken;
    }

    final class WithdrawRes {
        public int error;
        public String message;
    }

    /**
     * Given as JSON in a "confirm" page message's param0; texts are html.
     */
    final class ConfirmDialogConfig {
        public String title;
        public String desc;
        public String button;
        public String cancel;
        public String action;
        public String param0;
        public String param1;
    }

    final class RequireQttFAdRes {
        public String title;
    }

    final class ReportRewardRes {
    }
}
