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
        s.route("POST", "/mychat/rooms/silent", r -> mark(room(r.p("roomType"), r.p("roomId")).silent, r.login(), Boolean.parseBoolean(r.p("silent"))));
        s.route("POST", "/mychat/rooms/active", r -> mark(room(r.p("roomType"), r.p("roomId")).active, r.login(), r.i("status") == 1));
        s.route("GET", "/mychat/rooms/find", this::findRooms);
        s.route("GET", "/mychat/rooms/mine", this::myRooms);
        s.route("GET", "/mychat/rooms/types", r -> {
            ChatsServiceBackend.GetRoomTypesRes res = new ChatsServiceBackend.GetRoomTypesRes();
            res.types = st.roomTypes;
            return res;
        });
        s.route("GET", "/mychat/rooms/share", r -> share(room(r.p("roomType"), r.p("roomId")), r.user));
        s.route("POST", "/mychat/rooms/members/delete", this::deleteMember);
        s.route("GET", "/mychat/messages", this::messages);
        s.route("POST", "/mychat/messages", this::postMessage);
        s.route("POST", "/mychat/messages/delete", this::deleteMessage);
        s.route("POST", "/mychat/messages/tip-off", r -> {
            r.login();
            ChatsServiceBackend.SendReportReq req = r.json(ChatsServiceBackend.SendReportReq.class);
            room(req.roomType, req.roomId).tipOffs.add(req);
            return null;
        });
        s.route("GET", "/mychat/friends/info", this::friendInfo);
        s.route("POST", "/mychat/friends/delete", this::deleteFriend);
        s.route("GET", "/mychat/sign-in/info", this::signInInfo);
        s.route("POST", "/mychat/sign-in", this::signIn);
        s.route("GET", "/mychat/sign-v3", this::signV3);
        s.route("GET", "/mychat/sign-select", this::selectSign);
        s.route("POST", "/mychat/reward", this::reward);
        s.route("GET", "/mychat/withdraw/info", this::withdrawInfo);
        s.route("GET", "/mychat/withdraw/info-v2", this::withdrawInfo);
        s.route("POST", "/mychat/withdraw", this::withdraw);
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

    private Object roomInfo(Request r) {
        Room room = room(r.p("roomType"), r.p("roomId"));
        User u = r.user;
        ChatsServiceBackend.GetInfoRes res = new ChatsServiceBackend.GetInfoRes();
        res.type = room.type;
        res.id = room.id;
        res.name = room.name;
        res.avatar = room.avatar;
        res.desc = room.desc;
        res.status = u != null && room.members.contains(u.uid) ? 1 : 0;
        res.owner = u != null && u.uid.equals(room.owner);
        res.members = room.members.size();
        res.maxMembers = 500;
        res.level = u == null ? 0 : u.level();
        res.balance = BackendState.yuan(u == null ? 0 : u.balance);
        res.showSign = true;
        res.signHot = u == null || !st.signedToday(u);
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
        Room room = new Room(req.type, st.newId(), req.name.trim(), u.uid);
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
        String q = r.p("q") == null ? "" : r.p("q").trim();
        List<ChatsServiceBackend.RoomItem> found = new ArrayList<>();
        for (Room room : st.rooms.values()) {
            if (room.name.contains(q) || room.id.equals(q)) {
                ChatsServiceBackend.RoomItem it = new ChatsServiceBackend.RoomItem();
                it.roomType = room.type;
                it.roomId = room.id;
                it.name = room.name;
                it.status = r.user != null && room.members.contains(r.user.uid) ? 1 : 0;
                found.add(it);
            }
        }
        ChatsServiceBackend.FindRoomsRes res = new ChatsServiceBackend.FindRoomsRes();
        res.items = DramaHandlers.page(found, r.i("offset"), r.i("count"));
        return res;
    }

    /** The rooms the user is in (of the type, or all for ""), with the offset and text of each one's newest message. */
    private Object myRooms(Request r) {
        User u = r.login();
        String type = r.p("type") == null ? "" : r.p("type");
        List<ChatsServiceBackend.RoomItem> mine = new ArrayList<>();
        for (Room room : st.rooms.values()) {
            if (room.members.contains(u.uid) && (type.isEmpty() || type.equals(room.type))) {
                ChatsServiceBackend.RoomItem it = new ChatsServiceBackend.RoomItem();
                it.roomType = room.type;
                it.roomId = room.id;
                it.name = room.name;
                it.status = 1;
                it.lastOffset = room.messages.size() - 1;
                for (int i = room.messages.size() - 1; i >= 0 && it.lastMessage == null; i--) {
                    it.lastMessage = room.messages.get(i) == null ? null : room.messages.get(i).text;
                }
                mine.add(it);
            }
        }
        ChatsServiceBackend.FindRoomsRes res = new ChatsServiceBackend.FindRoomsRes();
        res.items = DramaHandlers.page(mine, r.i("offset"), r.i("count"));
        return res;
    }

    private ChatsServiceBackend.GetShareRes share(Room room, User u) {
        ChatsServiceBackend.GetShareRes res = new ChatsServiceBackend.GetShareRes();
        res.text = "快来加入「" + room.name + "」，群号" + room.id + (u == null ? "" : "，邀请码" + u.inviteCode());
        return res;
    }

    private Object deleteMember(Request r) {
        ChatsServiceBackend.DeleteMembersReq req = r.json(ChatsServiceBackend.DeleteMembersReq.class);
        Room room = room(req.roomType, req.roomId);
        if (!r.login().uid.equals(room.owner) || room.owner.equals(req.member) || !room.members.remove(req.member)) {
            return res(1, "无法移除该成员");
        }
        room.active.remove(req.member);
        return res(0, null);
    }

    /** count > 0: the messages after offset; count < 0: the ones before offset (-1 = the newest). Oldest first. */
    private Object messages(Request r) {
        Room room = st.rooms.get(r.p("roomType") + ":" + r.p("roomId"));
        ChatsServiceBackend.GetMessagesRes res = new ChatsServiceBackend.GetMessagesRes();
        res.delayFetch = 5;
        res.items = new ArrayList<>();
        if (room == null) {
            room = st.rooms.values().iterator().next();
            res.reset = true;
            res.roomType = room.type;
            res.roomId = room.id;
            return res;
        }
        res.title = room.name + "(" + room.members.size() + ")";
        int offset = r.i("offset");
        int count = r.i("count");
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

    /** Posting in a room joins it. */
    private Object postMessage(Request r) {
        User u = r.login();
        ChatsServiceBackend.NewMessage req = r.json(ChatsServiceBackend.NewMessage.class);
        Room room = room(req.roomType, req.roomId);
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
        return res(0, null);
    }

    private static Message message(Room room, int offset) {
        return offset >= 0 && offset < room.messages.size() ? room.messages.get(offset) : null;
    }

    private Object deleteMessage(Request r) {
        ChatsServiceBackend.DeleteMessageReq req = r.json(ChatsServiceBackend.DeleteMessageReq.class);
        Room room = room(req.roomType, req.roomId);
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
        User u = r.login();
        User other = st.users.get(r.p("uid"));
        boolean shared = other != null && st.rooms.values().stream().anyMatch(room -> room.members.contains(u.uid) && room.members.contains(other.uid));
        return shared && other != u && !u.removedFriends.contains(other.uid) ? other : null;
    }

    private Object friendInfo(Request r) {
        User other = st.users.get(r.p("uid"));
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
        res.button = signed ? "明天再来" : "签到";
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

    /** The week of the streak: the days before today's place are done, today's is done once signed. */
    private Object signV3(Request r) {
        User u = r.login();
        boolean signed = st.signedToday(u);
        int today = (signed ? st.streak(u) - 1 : st.streak(u)) % 7;
        ChatsServiceBackend.GetSignV3Info res = new ChatsServiceBackend.GetSignV3Info();
        res.title = "连续签到" + st.streak(u) + "天";
        res.button = signed ? "明天再来" : "签到";
        res.action = signed ? null : "getreward";
        res.param0 = signed ? null : "sign";
        res.items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ChatsServiceBackend.SignV3Item it = new ChatsServiceBackend.SignV3Item();
            it.name = "第" + (i + 1) + "天";
            it.title = BackendState.yuan(10 + 5L * i) + "元";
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
        String key = String.valueOf(r.p("param0"));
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

    private Object withdrawInfo(Request r) {
        User u = r.login();
        ChatsServiceBackend.GetMoneyInfoRes res = new ChatsServiceBackend.GetMoneyInfoRes();
        res.money = BackendState.yuan(u.balance);
        res.amount = (int) u.balance;
        res.min = (int) BackendState.WITHDRAW_MIN_FEN;
        res.enableWithdraw = u.balance >= BackendState.WITHDRAW_MIN_FEN;
        res.items = new ArrayList<>();
        for (int i = 0; i < BackendState.WITHDRAW_OPTIONS.length; i++) {
            ChatsServiceBackend.WithdrawConfigItem it = new ChatsServiceBackend.WithdrawConfigItem();
            it.rmb = BackendState.WITHDRAW_OPTIONS[i];
            it.enable = u.balance >= BackendState.fen(it.rmb) && !(i == 0 && u.firstWithdrawUsed);
            it.flag = i == 0 ? 1 : 0;
            res.items.add(it);
        }
        return res;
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
        res.action = u == null ? "login" : "buy";
        res.list = new ArrayList<>();
        String[][] rows = {{"编辑资料", "account", "edit_profile", "1"}, {"邀请好友", "share", "invite", "2"}, {"设置", "setting", "setting", "3"}};
        for (String[] row : rows) {
            FaqsServiceBackend.Faq faq = new FaqsServiceBackend.Faq();
            faq.question = row[0];
            faq.icon = row[1];
            faq.action = row[2];
            faq.groupNum = Integer.parseInt(row[3]);
            res.list.add(faq);
        }
        return res;
    }
}
