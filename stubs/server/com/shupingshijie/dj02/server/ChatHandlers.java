// Backend stand-in endpoints of ChatsServiceBackend: rooms, members, messages, friends, sign-in, rewards, withdrawals, the VIP profile.
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.Message;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.server.BackendServer.HttpError;
import com.shupingshijie.dj02.server.BackendServer.Request;
import com.shupingshijie.dj02.server.BackendState.Room;
import com.shupingshijie.dj02.server.BackendState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Answers that hold only error and message use BaseRes: its JSON is that of NewMessageRes, GetRewardRes and WithdrawRes. */
final class ChatHandlers {
    static final List<String> POSTABLE = Arrays.asList("text", "image", "voice", "video");
    static final List<String> IMAGE_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "3gp", "mov", "webm");

    private final BackendState st;

    ChatHandlers(BackendState st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("GET", "/mychat/rooms/info", this::roomInfo);
        s.route("GET", "/mychat/rooms/create-info", r -> {
            ChatsServiceBackend.CreateRoomInfo res = new ChatsServiceBackend.CreateRoomInfo();
            res.title = "创建群聊";
            res.name = r.login().name + "的群";
            res.button = "创建";
            return res;
        });
        s.route("POST", "/mychat/rooms/create", this::createRoom);
        s.route("POST", "/mychat/rooms/update", this::updateRoom);
        s.route("POST", "/mychat/rooms/delete", this::deleteRoom);
        s.route("POST", "/mychat/rooms/join", this::joinRoom);
        s.route("POST", "/mychat/rooms/silent", r -> mark(room(r, r.param("roomType"), r.param("roomId")).silent, r.login(), Boolean.parseBoolean(r.param("silent"))));
        s.route("POST", "/mychat/rooms/active", r -> mark(room(r, r.param("roomType"), r.param("roomId")).active, r.login(), r.intParam("status") == 1));
        s.route("GET", "/mychat/rooms/find", this::findRooms);
        s.route("GET", "/mychat/rooms/mine", this::myRooms);
        s.route("GET", "/mychat/rooms/types", r -> {
            ChatsServiceBackend.GetRoomTypesRes res = new ChatsServiceBackend.GetRoomTypesRes();
            res.types = st.roomTypes;
            return res;
        });
        s.route("GET", "/mychat/rooms/members", this::members);
        s.route("GET", "/mychat/rooms/share", r -> share(room(r, r.param("roomType"), r.param("roomId")), r.user));
        s.route("POST", "/mychat/rooms/members/delete", this::deleteMember);
        s.route("GET", "/mychat/messages", this::messages);
        s.route("POST", "/mychat/messages", this::postMessage);
        s.route("POST", "/mychat/messages/delete", this::deleteMessage);
        s.route("POST", "/mychat/messages/tip-off", r -> {
            r.login();
            ChatsServiceBackend.SendReportReq req = r.json(ChatsServiceBackend.SendReportReq.class);
            room(r, req.roomType, req.roomId).tipOffs.add(req);
            return null;
        });
        s.route("GET", "/mychat/friends", this::friends);
        s.route("GET", "/mychat/friends/info", this::friendInfo);
        s.route("POST", "/mychat/friends/delete", this::deleteFriend);
        s.route("GET", "/mychat/sign-in/info", this::signInInfo);
        s.route("POST", "/mychat/sign-in", this::signIn);
        s.route("GET", "/mychat/sign-v3", this::signV3);
        s.route("GET", "/mychat/sign-select", this::selectSign);
        s.route("POST", "/mychat/reward", this::reward);
        s.route("GET", "/mychat/withdraw/info", this::withdrawInfo);
        s.route("GET", "/mychat/withdraw/info-v2", this::withdrawInfo);
        s.route("POST", "/mychat/withdraw", this::withdrawAny);
        s.route("POST", "/mychat/withdraw/v2", this::withdraw);
        s.route("GET", "/mychat/users/vip-info", this::vipInfo);
    }

    static ChatsServiceBackend.BaseRes res(int error, String message) {
        ChatsServiceBackend.BaseRes res = new ChatsServiceBackend.BaseRes();
        res.error = error;
        res.message = message;
        return res;
    }

    private static Object mark(java.util.Set<String> set, User u, boolean in) {
        if (in) {
            set.add(u.uid);
        } else {
            set.remove(u.uid);
        }
        return null;
    }

    private Room room(String type, String id) {
        Room room = st.rooms.get(type + ":" + id);
        if (room == null) {
            throw new HttpError(404, "no such room");
        }
        return room;
    }

    /**
     * The room a request names. ("user", uid) is the private room of the caller and that user, made on first use;
     * a "comment" room is made by its first comment (see postMessage).
     */
    private Room room(Request r, String type, String id) {
        if (!"user".equals(type)) {
            return room(type, id);
        }
        User u = r.login();
        User other = st.users.get(id);
        if (other == null || other == u) {
            throw new HttpError(404, "no such user");
        }
        String pair = u.uid.compareTo(other.uid) < 0 ? u.uid + "-" + other.uid : other.uid + "-" + u.uid;
        return st.rooms.computeIfAbsent("user:" + pair, k -> {
            Room room = new Room("user", pair, "", u.uid);
            room.members.add(other.uid);
            // The helper opens a chat with the tasks, each leading to where it is done.
            if (BackendState.HELPER_UID.equals(other.uid)) {
                for (String[] t : BackendState.TASKS) {
                    Message m = st.post(room, other, "action", t[1]);
                    m.desc = "奖励" + BackendState.yuan(Long.parseLong(t[2])) + "元";
                    m.action = t[3];
                }
            }
            return room;
        });
    }

    /** A private room is named to each of its two users by the other one (their uid and name). */
    private User peer(Room room, User viewer) {
        if (!"user".equals(room.type) || viewer == null) {
            return null;
        }
        return room.members.stream().filter(uid -> !uid.equals(viewer.uid)).map(st.users::get).findFirst().orElse(null);
    }

    private String idFor(Room room, User viewer) {
        User peer = peer(room, viewer);
        return peer == null ? room.id : peer.uid;
    }

    private String nameFor(Room room, User viewer) {
        User peer = peer(room, viewer);
        return peer == null ? room.name : peer.name;
    }

    private String tagName(String tag) {
        return st.roomTypes.stream().filter(t -> t.id.equals(tag)).map(t -> t.name).findFirst().orElse(tag);
    }

    /** status: 0 = the user is a member, 1 = not (the room pages offer to join). */
    private Object roomInfo(Request r) {
        Room room = room(r, r.param("roomType"), r.param("roomId"));
        User u = r.user;
        ChatsServiceBackend.GetInfoRes res = new ChatsServiceBackend.GetInfoRes();
        res.type = room.type;
        res.id = idFor(room, u);
        res.name = nameFor(room, u);
        res.avatar = room.avatar;
        res.desc = room.desc;
        res.tag = room.tag == null ? null : tagName(room.tag);
        res.status = u != null && room.members.contains(u.uid) ? 0 : 1;
        res.owner = u != null && u.uid.equals(room.owner);
        res.members = room.members.size();
        res.maxMembers = 500;
        res.shareText = share(room, u).text;
        // In a group or a private chat a member's avatar opens the member's page.
        res.chatToUser = "room".equals(room.type) || "user".equals(room.type);
        res.level = u == null ? 0 : u.level();
        res.balance = BackendState.yuan(u == null ? 0 : u.balance);
        res.showSign = true;
        res.signHot = u == null || !st.signedToday(u);
        // The finger points at red packets until the user opened one.
        res.finger0 = u == null || u.claimed.stream().noneMatch(st.redPackets::containsKey);
        res.tools = new ArrayList<>();
        String[][] tools = {{"图片", "send_media"}, {"发红包", "send_redpack"}, {"分享", "share_wx"}};
        for (String[] t : tools) {
            ChatsServiceBackend.Tool tool = new ChatsServiceBackend.Tool();
            tool.name = t[0];
            tool.action = t[1];
            res.tools.add(tool);
        }
        // Opening a red packet (result 0) is followed by no ad.
        res.noAd4Opened = true;
        // Logged in, the room shows the tasks button (hot while a done task's reward waits; it opens the "tasks"
        // chat) and the savings box (the balance, which opens the withdrawal), and asks for the notification
        // permission (the app checks whether it has it).
        if (u != null) {
            long waiting = Arrays.stream(BackendState.TASKS).filter(t -> !u.claimed.contains("task:" + t[0])
                    && st.taskProgress(u, t[0])[0] >= st.taskProgress(u, t[0])[1]).count();
            res.showTasks = true;
            res.taskHot = waiting > 0;
            res.taskName = "任务";
            res.taskDesc = waiting > 0 ? waiting + "个奖励待领" : "做任务领奖励";
            res.taskAction = "tasks";
            res.savingAction = "withdraw";
            res.savingTitle = "零钱";
            res.savingDesc = BackendState.yuan(u.balance) + "元";
            res.savingHot = u.balance >= BackendState.WITHDRAW_MIN_FEN;
            res.reqPms = 1;
            res.pmsTitle = "开启消息通知";
            res.pmsDesc = "群里有新红包时第一时间提醒你";
            res.pmsTitle2 = "允许通知";
            res.pmsDesc2 = "在系统设置里打开通知，新消息和红包不错过";
        }
        res.videoStartAd = room.videoStartAd;
        res.videoStopAd = room.videoStopAd;
        return res;
    }

    private Object createRoom(Request r) {
        User u = r.login();
        ChatsServiceBackend.CreateRoomReq req = r.json(ChatsServiceBackend.CreateRoomReq.class);
        ChatsServiceBackend.CreateRoomRes res = new ChatsServiceBackend.CreateRoomRes();
        if (st.roomTypes.stream().noneMatch(t -> t.id.equals(req.type)) || req.name == null || req.name.trim().isEmpty()) {
            res.error = 1;
            res.message = "请选择群类型并填写群名";
            return res;
        }
        // A new group is a "room"; the picked type is its tag.
        Room room = new Room("room", st.newId(), req.name.trim(), u.uid);
        room.tag = req.type;
        room.avatar = req.avatar;
        room.desc = req.desc;
        st.rooms.put(room.key(), room);
        st.post(room, u, "notify", u.name + " 创建了群聊");
        res.roomType = room.type;
        res.roomId = room.id;
        return res;
    }

    private Object updateRoom(Request r) {
        ChatsServiceBackend.UpdateRoomReq req = r.json(ChatsServiceBackend.UpdateRoomReq.class);
        Room room = room(req.roomType, req.roomId);
        if (!r.login().uid.equals(room.owner)) {
            return res(1, "只有群主可以修改");
        }
        room.name = req.name != null && !req.name.trim().isEmpty() ? req.name.trim() : room.name;
        room.avatar = req.avatar != null ? req.avatar : room.avatar;
        room.tag = req.tag != null ? req.tag : room.tag;
        room.desc = req.desc != null ? req.desc : room.desc;
        return res(0, null);
    }

    /** The owner dissolves the room; a member leaves it. */
    private Object deleteRoom(Request r) {
        User u = r.login();
        ChatsServiceBackend.DeleteRoomReq req = r.json(ChatsServiceBackend.DeleteRoomReq.class);
        Room room = room(req.roomType, req.roomId);
        ChatsServiceBackend.DeleteRoomRes res = new ChatsServiceBackend.DeleteRoomRes();
        if (u.uid.equals(room.owner)) {
            st.rooms.remove(room.key());
        } else if (room.members.remove(u.uid)) {
            room.active.remove(u.uid);
        } else {
            res.status = 1;
            res.message = "你不在该群中";
        }
        return res;
    }

    private Object joinRoom(Request r) {
        User u = r.login();
        ChatsServiceBackend.RequestRoomReq req = r.json(ChatsServiceBackend.RequestRoomReq.class);
        Room room = room(req.roomType, req.roomId);
        ChatsServiceBackend.JoinRoomRes res = new ChatsServiceBackend.JoinRoomRes();
        join(room, u);
        res.hasJoin = true;
        return res;
    }

    private void join(Room room, User u) {
        if (room.members.add(u.uid)) {
            st.post(room, u, "notify", u.name + " 加入了群聊");
        }
    }

    private Object findRooms(Request r) {
        String q = r.param("q") == null ? "" : r.param("q").trim();
        List<ChatsServiceBackend.RoomItem> found = new ArrayList<>();
        for (Room room : st.rooms.values()) {
            if (("room".equals(room.type) || "redpacket".equals(room.type)) && (room.name.contains(q) || room.id.equals(q))) {
                ChatsServiceBackend.RoomItem it = new ChatsServiceBackend.RoomItem();
                it.roomType = room.type;
                it.roomId = room.id;
                it.name = room.name;
                it.avatar = room.avatar;
                it.desc = room.desc;
                it.tags = room.tag == null ? null : Arrays.asList(tagName(room.tag));
                it.status = r.user != null && room.members.contains(r.user.uid) ? 0 : 1;
                found.add(it);
            }
        }
        ChatsServiceBackend.FindRoomsRes res = new ChatsServiceBackend.FindRoomsRes();
        res.items = DramaHandlers.page(found, r.intParam("offset"), r.intParam("count"));
        return res;
    }

    /** The rooms the user is in (type "" = all but comment rooms), the one with the latest message first. */
    private Object myRooms(Request r) {
        User u = r.login();
        String type = r.param("type") == null ? "" : r.param("type");
        List<ChatsServiceBackend.RoomItem> mine = new ArrayList<>();
        for (Room room : st.rooms.values()) {
            boolean typed = type.isEmpty() ? !"comment".equals(room.type) : type.equals(room.type);
            if (!typed || !room.members.contains(u.uid)) {
                continue;
            }
            ChatsServiceBackend.RoomItem it = new ChatsServiceBackend.RoomItem();
            it.roomType = room.type;
            it.roomId = idFor(room, u);
            it.name = nameFor(room, u);
            it.avatar = room.avatar;
            it.desc = room.desc;
            it.lastOffset = room.messages.size() - 1;
            for (int i = room.messages.size() - 1; i >= 0 && it.lastMessage == null; i--) {
                Message m = room.messages.get(i);
                if (m != null) {
                    it.lastMessage = m.name + ": " + ("text".equals(m.type) || "notify".equals(m.type) ? m.text : "[" + m.type + "]");
                }
            }
            mine.add(it);
        }
        mine.sort((a, b) -> Integer.compare(b.lastOffset, a.lastOffset));
        ChatsServiceBackend.FindRoomsRes res = new ChatsServiceBackend.FindRoomsRes();
        res.items = DramaHandlers.page(mine, r.intParam("offset"), r.intParam("count"));
        return res;
    }

    private static ChatsServiceBackend.Member member(User m, User viewer) {
        ChatsServiceBackend.Member it = new ChatsServiceBackend.Member();
        it.uid = m.uid;
        it.name = m.name;
        it.avatar = m.avatar;
        it.self = m == viewer;
        return it;
    }

    private Object members(Request r) {
        Room room = room(r, r.param("roomType"), r.param("roomId"));
        ChatsServiceBackend.GetMembersRes res = new ChatsServiceBackend.GetMembersRes();
        res.owner = r.user != null && r.user.uid.equals(room.owner);
        res.items = new ArrayList<>();
        for (String uid : room.members) {
            if (st.users.containsKey(uid)) {
                res.items.add(member(st.users.get(uid), r.user));
            }
        }
        return res;
    }

    /** The users sharing a room with the user, but those removed. */
    private Object friends(Request r) {
        User u = r.login();
        ChatsServiceBackend.GetFriendsRes res = new ChatsServiceBackend.GetFriendsRes();
        res.items = new ArrayList<>();
        for (User other : st.users.values()) {
            if (isFriend(u, other)) {
                res.items.add(member(other, u));
            }
        }
        return res;
    }

    private boolean isFriend(User u, User other) {
        boolean shared = other != null && st.rooms.values().stream().anyMatch(room -> !"comment".equals(room.type)
                && room.members.contains(u.uid) && room.members.contains(other.uid));
        return shared && other != u && !u.removedFriends.contains(other.uid);
    }

    private ChatsServiceBackend.GetShareRes share(Room room, User u) {
        ChatsServiceBackend.GetShareRes res = new ChatsServiceBackend.GetShareRes();
        res.text = "快来加入「" + nameFor(room, u) + "」，群号" + idFor(room, u) + (u == null ? "" : "，邀请码" + u.inviteCode());
        return res;
    }

    private Object deleteMember(Request r) {
        ChatsServiceBackend.DeleteMembersReq req = r.json(ChatsServiceBackend.DeleteMembersReq.class);
        Room room = room(r, req.roomType, req.roomId);
        if (!r.login().uid.equals(room.owner) || room.owner.equals(req.member) || !room.members.remove(req.member)) {
            return res(1, "无法移除该成员");
        }
        room.active.remove(req.member);
        return res(0, null);
    }

    /** count > 0: the messages after offset; count < 0: the ones before offset (-1 = the newest). Oldest first. */
    private Object messages(Request r) {
        String type = r.param("roomType");
        Room room = "user".equals(type) ? room(r, type, r.param("roomId")) : st.rooms.get(type + ":" + r.param("roomId"));
        ChatsServiceBackend.GetMessagesRes res = new ChatsServiceBackend.GetMessagesRes();
        res.delayFetch = 5;
        res.items = new ArrayList<>();
        if (room == null && "comment".equals(type)) {
            return res;
        }
        if (room == null) {
            room = st.rooms.values().iterator().next();
            res.reset = true;
            res.roomType = room.type;
            res.roomId = room.id;
            return res;
        }
        res.title = "user".equals(room.type) ? nameFor(room, r.user) : room.name + "(" + room.members.size() + ")";
        int offset = r.intParam("offset");
        int count = r.intParam("count");
        List<Message> all = room.messages;
        int step = count < 0 ? -1 : 1;
        int i = count >= 0 ? Math.max(0, offset + 1) : (offset < 0 || offset > all.size() ? all.size() : offset) - 1;
        for (; i >= 0 && i < all.size() && res.items.size() < Math.abs(count); i += step) {
            if (all.get(i) != null) {
                Message m = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(all.get(i)), Message.class);
                m.self = r.user != null && r.user.uid.equals(m.from);
                res.items.add(step > 0 ? res.items.size() : 0, m);
            }
        }
        return res;
    }

    /**
     * Posting in a room joins it; the first comment on a target makes its "comment" room. A "file" (a picked
     * picture or video) must be an upload of this server; its extension makes it an image or a video.
     */
    private Object postMessage(Request r) {
        User u = r.login();
        ChatsServiceBackend.NewMessage req = r.json(ChatsServiceBackend.NewMessage.class);
        Room room = "comment".equals(req.roomType) && req.roomId != null
                ? st.rooms.computeIfAbsent("comment:" + req.roomId, k -> new Room("comment", req.roomId, "评论", u.uid))
                : room(r, req.roomType, req.roomId);
        if ("file".equals(req.type)) {
            String path = req.file == null ? "" : req.file.replace(st.baseUrl, "/");
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            req.type = !st.uploads.containsKey(path) ? null : VIDEO_EXTS.contains(ext) ? "video" : IMAGE_EXTS.contains(ext) ? "image" : null;
        }
        String content = "text".equals(req.type) ? req.text : req.file;
        if (!POSTABLE.contains(req.type) || content == null || content.trim().isEmpty()) {
            return res(2, "消息内容为空");
        }
        join(room, u);
        Message m = st.post(room, u, req.type, req.text);
        m.value = req.value;
        m.file = req.file;
        m.width = req.width;
        m.height = req.height;
        m.duration = req.duration;
        // A picture, video or voice message opens its file when tapped.
        if (!"text".equals(req.type)) {
            m.action = req.type;
            m.param0 = req.file;
        }
        return res(0, null);
    }

    private static Message message(Room room, int offset) {
        return offset >= 0 && offset < room.messages.size() ? room.messages.get(offset) : null;
    }

    private Object deleteMessage(Request r) {
        ChatsServiceBackend.DeleteMessageReq req = r.json(ChatsServiceBackend.DeleteMessageReq.class);
        Room room = room(r, req.roomType, req.roomId);
        Message m = message(room, req.offset);
        String uid = r.login().uid;
        if (m == null || !uid.equals(m.from) && !uid.equals(room.owner)) {
            return res(1, "无法删除该消息");
        }
        room.messages.set(req.offset, null);
        return res(0, null);
    }

    /** Friends are users sharing a room, unless removed. */
    private User friend(Request r) {
        User other = st.users.get(r.param("uid"));
        return isFriend(r.login(), other) ? other : null;
    }

    private Object friendInfo(Request r) {
        User other = st.users.get(r.param("uid"));
        if (other == null) {
            throw new HttpError(404, "no such user");
        }
        ChatsServiceBackend.GetFriendInfoRes res = new ChatsServiceBackend.GetFriendInfoRes();
        res.name = other.name;
        res.avatar = other.avatar;
        res.isFriend = friend(r) != null;
        return res;
    }

    private Object deleteFriend(Request r) {
        User other = friend(r);
        if (other == null) {
            return res(1, "对方不是你的好友");
        }
        r.user.removedFriends.add(other.uid);
        return res(0, null);
    }

    private Object signInInfo(Request r) {
        User u = r.login();
        boolean signed = st.signedToday(u);
        ChatsServiceBackend.GetSignInInfoRes res = new ChatsServiceBackend.GetSignInInfoRes();
        res.error = signed ? 1 : 0;
        res.message = signed ? "今天已经签到过了" : null;
        res.title = "每日签到";
        res.desc = "已连续签到" + st.streak(u) + "天";
        res.amount = BackendState.yuan(st.signAmount(u));
        res.button = signed ? "明天再来" : "看视频签到";
        // The room's sign-in comes after a reward video.
        res.showAd = !signed;
        return res;
    }

    private Object signIn(Request r) {
        r.json(ChatsServiceBackend.SignInReq.class);
        Long amount = st.signIn(r.login());
        ChatsServiceBackend.SignInRes res = new ChatsServiceBackend.SignInRes();
        res.error = amount == null ? 1 : 0;
        res.message = amount == null ? "今天已经签到过了" : null;
        res.amount = amount == null ? null : BackendState.yuan(amount);
        return res;
    }

    /**
     * The week of the streak: the days before today's place are done, today's is done once signed. Type "ad" signs
     * by reward video: the app plays it ("showAd"), and the ad network's verified reward pays double (rewardVerified).
     */
    private Object signV3(Request r) {
        User u = r.login();
        boolean signed = st.signedToday(u);
        boolean ad = "ad".equals(r.param("type"));
        int today = (signed ? st.streak(u) - 1 : st.streak(u)) % 7;
        ChatsServiceBackend.GetSignV3Info res = new ChatsServiceBackend.GetSignV3Info();
        res.title = "连续签到" + st.streak(u) + "天";
        res.button = signed ? "明天再来" : ad ? "看视频签到" : "签到";
        res.action = signed ? null : ad ? "showAd" : "getreward";
        res.param0 = signed || ad ? null : "sign";
        if (ad && !signed) {
            u.pendingAds.add(st.adSignKey());
        }
        res.items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ChatsServiceBackend.SignV3Item it = new ChatsServiceBackend.SignV3Item();
            it.name = "第" + (i + 1) + "天";
            it.title = BackendState.yuan((10 + 5L * i) * (ad ? 2 : 1)) + "元";
            it.today = i == today;
            it.done = i < today || it.today && signed;
            res.items.add(it);
        }
        return res;
    }

    private Object selectSign(Request r) {
        User u = r.login();
        ChatsServiceBackend.GetSelectSignInfoRes res = new ChatsServiceBackend.GetSelectSignInfoRes();
        if (st.signedToday(u)) {
            res.error = 1;
            res.message = "今天已经签到过了";
            return res;
        }
        res.name = "每日签到";
        res.amount = BackendState.yuan(st.signAmount(u));
        res.items = new ArrayList<>();
        String[][] items = {{"sign", "直接签到", "签到"}, {"ad", "看视频签到，奖励翻倍", "去观看"}};
        for (String[] i : items) {
            ChatsServiceBackend.SignInfoItem it = new ChatsServiceBackend.SignInfoItem();
            it.type = i[0];
            it.title = i[1];
            it.button = i[2];
            res.items.add(it);
        }
        return res;
    }

    /** param0 names the reward: "sign" (once a day), a red packet "rp.." (once per user), "task:<type>" (once, when done). */
    private Object reward(Request r) {
        User u = r.login();
        String key = String.valueOf(r.param("param0"));
        String[] task = Arrays.stream(BackendState.TASKS).filter(t -> key.equals("task:" + t[0])).findFirst().orElse(null);
        long fen;
        if (key.equals("sign")) {
            Long amount = st.signIn(u);
            if (amount == null) {
                return res(2, "今天已经签到过了");
            }
            fen = amount;
        } else if (task == null && !st.redPackets.containsKey(key)) {
            return res(1, "奖励不存在");
        } else if (u.claimed.contains(key)) {
            return res(2, "已经领取过了");
        } else if (task != null && st.taskProgress(u, task[0])[0] < st.taskProgress(u, task[0])[1]) {
            return res(3, "任务还没完成");
        } else {
            fen = task == null ? st.redPackets.get(key) : Long.parseLong(task[2]);
            u.claimed.add(key);
            st.reward(u, fen);
        }
        return res(0, "领取成功，获得" + BackendState.yuan(fen) + "元");
    }

    /** amount, min and max count in ten-thousandths of a yuan (the any-amount screen's unit); items are the V2 options. */
    private Object withdrawInfo(Request r) {
        User u = r.login();
        ChatsServiceBackend.GetMoneyInfoRes res = new ChatsServiceBackend.GetMoneyInfoRes();
        res.name = "零钱提现";
        res.money = BackendState.yuan(u.balance);
        res.amount = (int) (u.balance * 100);
        res.min = (int) (BackendState.WITHDRAW_MIN_FEN * 100);
        res.max = (int) (Math.min(u.balance, BackendState.WITHDRAW_MAX_FEN) * 100);
        res.enableWithdraw = u.balance >= BackendState.WITHDRAW_MIN_FEN;
        res.defaultMessage = res.enableWithdraw ? "" : "余额满" + BackendState.yuan(BackendState.WITHDRAW_MIN_FEN) + "元可提现";
        res.note = "提现1-3个工作日到账";
        res.items = new ArrayList<>();
        for (int i = 0; i < BackendState.WITHDRAW_OPTIONS.length; i++) {
            ChatsServiceBackend.WithdrawConfigItem it = new ChatsServiceBackend.WithdrawConfigItem();
            it.rmb = BackendState.WITHDRAW_OPTIONS[i];
            it.rmbText = it.rmb + "元";
            it.enable = u.balance >= BackendState.fen(it.rmb) && !(i == 0 && u.firstWithdrawUsed);
            it.note = it.enable ? "" : i == 0 && u.firstWithdrawUsed ? "新人专享已提现" : "余额不足";
            it.flag = i == 0 ? 1 : 0;
            it.flagText = i == 0 ? "新人" : null;
            res.items.add(it);
        }
        return res;
    }

    /** Takes a typed amount (yuan, at most two decimals) between the minimum and the maximum off the balance. */
    private Object withdrawAny(Request r) {
        User u = r.login();
        ChatsServiceBackend.WithdrawReq req = r.json(ChatsServiceBackend.WithdrawReq.class);
        java.math.BigDecimal yuan;
        try {
            yuan = new java.math.BigDecimal(String.valueOf(req.amount).trim());
        } catch (NumberFormatException e) {
            return res(1, "请输入提现金额");
        }
        long fen = yuan.movePointRight(2).longValue();
        if (yuan.scale() > 2 || fen < BackendState.WITHDRAW_MIN_FEN || fen > BackendState.WITHDRAW_MAX_FEN) {
            return res(1, "不能提现这个金额");
        }
        if (u.balance < fen) {
            return res(2, "余额不足");
        }
        u.balance -= fen;
        u.withdrawals.add(BackendState.yuan(fen));
        return res(0, "提现成功，" + BackendState.yuan(fen) + "元将在1-3个工作日到账");
    }

    /** Takes one of the offered amounts off the balance (the first one once per user). */
    private Object withdraw(Request r) {
        User u = r.login();
        ChatsServiceBackend.WithdrawReq req = r.json(ChatsServiceBackend.WithdrawReq.class);
        int option = Arrays.asList(BackendState.WITHDRAW_OPTIONS).indexOf(String.valueOf(req.amount).trim());
        if (option < 0 || option == 0 && u.firstWithdrawUsed) {
            return res(1, "不能提现这个金额");
        }
        long fen = BackendState.fen(req.amount);
        if (u.balance < fen) {
            return res(2, "余额不足");
        }
        u.balance -= fen;
        u.firstWithdrawUsed |= option == 0;
        u.withdrawals.add(req.amount);
        return res(0, "提现成功，" + req.amount + "元将在1-3个工作日到账");
    }

    /** The profile page: logged out it offers the login, else the user with VIP state and menu rows. */
    private Object vipInfo(Request r) {
        User u = r.user;
        UsersServiceBackend.LoginResponse res = u == null ? new UsersServiceBackend.LoginResponse() : AppHandlers.loginResponse(st, u, null);
        res.token = null;
        res.title = u == null ? "点击登录" : u.name;
        res.desc = u == null ? "" : "ID:" + u.uid;
        res.exp = res.isVip ? "会员有效期至" + u.vipUntil : "";
        res.button = u == null ? "立即登录" : "开通会员";
        // "select" opens the VIP offer to buy from.
        res.action = u == null ? "login" : "select";
        res.list = new ArrayList<>();
        String[][] rows = {{"编辑资料", "account", "account", "1"}, {"邀请好友", "share", "invite", "2"},
                {"联系客服", "help", "contact", "3"}, {"设置", "setting", "setting", "3"}};
        for (String[] row : rows) {
            FaqsServiceBackend.Faq faq = new FaqsServiceBackend.Faq();
            faq.question = row[0];
            faq.icon = row[1];
            faq.action = row[2];
            faq.groupNum = Integer.parseInt(row[3]);
            faq.answer = row[2].equals("contact") ? "客服在线时间：每天9:00-21:00" : null;
            res.list.add(faq);
        }
        return res;
    }
}
