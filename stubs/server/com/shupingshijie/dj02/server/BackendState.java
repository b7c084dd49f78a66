// In-memory state of the backend stand-in: users and tokens, the drama catalogue, orders, rooms and messages, money.
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.DuoyuServiceBackend;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.story.StoryConfigModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** What the endpoints read and change, under this object's lock (see BackendServer). Money is in fen. */
public final class BackendState {
    /** Episodes 1..FREE_EPISODES of every drama play without login or ad. */
    public static final int FREE_EPISODES = 3;
    /** Episodes one reported ad watch unlocks (the asked one and the next). */
    public static final int EPISODES_PER_AD = 2;
    public static final String AD_DRAMA_UNLOCK = "drama_unlock_reward";
    public static final String AD_LOTTERY = "lottery_reward";
    public static final long INVITE_REWARD_FEN = 100;
    /** The reward of a user new to WeChat login. */
    public static final long NEW_USER_FEN = 100;
    public static final String HELPER_UID = "1";
    public static final long WITHDRAW_MIN_FEN = 30;
    /** The most one any-amount withdrawal takes. */
    public static final long WITHDRAW_MAX_FEN = 20000;
    public static final int LOTTERY_PER_DAY = 3;
    public static final String[] DRAMA_TYPES = {"推荐", "都市", "古装", "甜宠"};
    /** The getDramasV5 types that list books (the novel tabs and the children's tab). */
    public static final List<String> BOOK_TYPES = java.util.Arrays.asList("story", "children");
    /** Withdraw options in yuan; the first one may be taken once per user. */
    public static final String[] WITHDRAW_OPTIONS = {"0.3", "1", "5", "10", "50"};
    /** Lottery prizes in fen, with their weights. */
    public static final long[] PRIZES = {10, 20, 50, 100, 30, 500, 88, 1000};
    public static final int[] PRIZE_WEIGHTS = {30, 20, 15, 5, 20, 2, 7, 1};
    /** Tasks: type, title, reward (fen), action; the reward is claimed through getReward("task:" + type). */
    public static final String[][] TASKS = {{"sign", "每日签到", "10", "selectSign"}, {"watch", "今日看剧5集", "20", "historyDrama"},
            {"invite", "邀请1位好友", "100", "invite"}, {"vip", "开通会员", "50", "buy"}};
    /** VIP packages: id, name, price (fen), days. */
    public static final String[][] PACKS = {{"1", "月卡会员", "1990", "30"}, {"2", "季卡会员", "4990", "90"}, {"3", "年卡会员", "14900", "365"}};

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Drama> dramas = new LinkedHashMap<>();
    /** Books by the novel SDK's book id, to the tab type that lists them. */
    public final Map<String, String> books = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Long> redPackets = new HashMap<>();
    /** The offer-wall games, kept as the duoyou wall answers them (yuan texts). */
    public final List<DuoyuServiceBackend.AdItem> offers = new ArrayList<>();
    public final Map<String, Integer> feedCursor = new HashMap<>();
    /** The interest (sex code) a device chose before it had a user; its device login takes it over. */
    public final Map<String, Integer> deviceSex = new HashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final List<FaqsServiceBackend.Faq> faqs = new ArrayList<>();
    public final List<ChatsServiceBackend.RoomType> roomTypes = new ArrayList<>();
    public final AppServerBackend.Config config = DefaultConfig.build();
    public final StoryConfigModel storyConfig = new StoryConfigModel();
    public final Random random = new Random();
    public String baseUrl = "";
    public int latestVersion;
    public String updateContent;
    public String updateUrl;
    public int dayOffset;
    private int nextUid = 10000;
    private int nextId = 1;

    public BackendState() {
        storyConfig.unlockStartPosition = 5;
        storyConfig.unlockInterval = 3;
        String[][] catalogue = {{"1001", "归途", "都市", "十年后回到小城", "30"}, {"1002", "长街灯火", "都市", "夜市里的相遇", "24"},
                {"1003", "青砖巷", "古装", "老宅的秘密", "36"}, {"1004", "云上书院", "古装", "寒门学子入书院", "40"},
                {"1005", "晚风与你", "甜宠", "合租的误会", "20"}, {"1006", "糖分超标", "甜宠", "甜品店的较量", "28"},
                {"1007", "逆风翻盘", "都市", "从零开始创业", "32", "vip"},
                {"1008", "山海小馆", "古装", "深山里的小饭馆", "12", "api"}, {"1009", "雨夜来信", "都市", "一封迟到的信", "10", "api"}};
        for (String[] d : catalogue) {
            dramas.put(d[0], new Drama(d));
        }
        for (int i = 0; i < 6; i++) {
            books.put(Integer.toString(2001 + i), BOOK_TYPES.get(0));
        }
        for (int i = 0; i < 3; i++) {
            books.put(Integer.toString(3001 + i), BOOK_TYPES.get(1));
        }
        String[][] faqRows = {{"如何解锁剧集？", "前" + FREE_EPISODES + "集免费，之后看完广告解锁" + EPISODES_PER_AD + "集，会员免广告。"},
                {"如何提现？", "余额满" + yuan(WITHDRAW_MIN_FEN) + "元可提现。"}, {"签到有什么奖励？", "每天一次，连续签到奖励递增。"}};
        for (String[] f : faqRows) {
            FaqsServiceBackend.Faq faq = new FaqsServiceBackend.Faq();
            faq.question = f[0];
            faq.answer = f[1];
            faqs.add(faq);
        }
        // Rows that lead somewhere (HelpActivity's actions) instead of answering.
        String[][] actionRows = {{"编辑个人资料", "editUserInformation"}, {"青少年模式", "openNonage"}, {"关闭青少年模式", "closeNonage"},
                {"隐私设置", "privacy_config"}};
        for (String[] f : actionRows) {
            FaqsServiceBackend.Faq faq = new FaqsServiceBackend.Faq();
            faq.question = f[0];
            faq.action = f[1];
            faqs.add(faq);
        }
        // The kinds a new group ("room") is made as, kept as its tag; grouped for the picker.
        String[][] types = {{"friends", "交友", "兴趣"}, {"drama", "追剧", "兴趣"}, {"redpacket", "红包福利", "福利"}};
        for (String[] t : types) {
            ChatsServiceBackend.RoomType type = new ChatsServiceBackend.RoomType();
            type.id = t[0];
            type.name = t[1];
            type.group = t[2];
            roomTypes.add(type);
        }
        String[][] games = {{"501", "消消乐", "1.50", "3.00"}, {"502", "答题王", "0.80", "2.00"}, {"503", "开心农场", "2.00", "5.00"},
                {"504", "极速赛车", "1.20", "2.60"}, {"505", "成语接龙", "0.60", "1.50"}};
        for (String[] g : games) {
            DuoyuServiceBackend.AdItem game = new DuoyuServiceBackend.AdItem();
            game.advert_id = Integer.parseInt(g[0]);
            game.title = g[1];
            game.fast_earn_price_desc = g[2];
            game.member_income = g[3];
            offers.add(game);
        }
        // The welcome room, owned by a helper account that never logs in; its uid "1" is the one the app's "tasks"
        // action chats with.
        User helper = new User(HELPER_UID);
        users.put(helper.uid, helper);
        helper.name = "福利小助手";
        Room room = new Room("redpacket", "1", "红包福利群", helper.uid);
        room.videoStartAd = "video_start";
        room.videoStopAd = "video_stop";
        rooms.put(room.key(), room);
        post(room, helper, "notify", "欢迎来到红包福利群");
        ChatsServiceBackend.Message sign = post(room, helper, "sign-in", "每日签到领现金");
        sign.action = "sign-in";
        sign.param0 = "daily";
        addRedPacket(room, helper, 50);
    }

    /** How far the user is with a task, of its target. */
    public int[] taskProgress(User u, String type) {
        switch (type) {
            case "sign":
                return new int[]{u != null && signedToday(u) ? 1 : 0, 1};
            case "watch":
                return new int[]{u == null ? 0 : Math.min(5, u.episodesOn.getOrDefault(today(), 0)), 5};
            case "invite":
                return new int[]{u == null ? 0 : Math.min(1, invitees(u).size()), 1};
            default:
                return new int[]{isVip(u) ? 1 : 0, 1};
        }
    }

    public LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    public String newId() {
        return Integer.toString(nextId++);
    }

    public User newUser() {
        User u = new User(Integer.toString(++nextUid));
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.name = "用户" + u.uid;
        users.put(u.uid, u);
        tokens.put(u.token, u.uid);
        return u;
    }

    public void deleteUser(User u) {
        users.remove(u.uid);
        tokens.remove(u.token);
        rooms.values().forEach(room -> room.members.remove(u.uid));
    }

    public User byToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    public User find(Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    public boolean isVip(User u) {
        return u != null && u.vipUntil != null && !u.vipUntil.isBefore(today());
    }

    /** A paid order makes its user a VIP for the package's days, from today or the end of the running VIP. */
    public boolean markPaid(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        User u = o == null ? null : users.get(o.uid);
        if (u == null || o.paid) {
            return false;
        }
        o.paid = true;
        u.vipUntil = (isVip(u) ? u.vipUntil : today()).plusDays(Integer.parseInt(PACKS[o.pack][3]));
        return true;
    }

    /** Credits a reward and remembers it for a later double (shipDoubleReward). */
    public void reward(User u, long fen) {
        u.balance += fen;
        u.lastRewardFen = fen;
    }

    public boolean signedToday(User u) {
        return u.signDays.contains(today());
    }

    /** Days signed in a row, ending today or yesterday. */
    public int streak(User u) {
        int n = 0;
        LocalDate d = signedToday(u) ? today() : today().minusDays(1);
        while (u.signDays.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** The reward of the next sign-in: 0.10 yuan, 0.05 more for each day of the streak, over a week. */
    public long signAmount(User u) {
        int days = signedToday(u) ? streak(u) - 1 : streak(u);
        return 10 + 5L * (days % 7);
    }

    /** Signs the user in for today; null when done already, else the amount credited. */
    public Long signIn(User u) {
        return signIn(u, 1);
    }

    /** Signs the user in for today with times the day's amount (2 for the sign-in by reward video). */
    public Long signIn(User u, int times) {
        if (signedToday(u)) {
            return null;
        }
        long amount = signAmount(u) * times;
        u.signDays.add(today());
        reward(u, amount);
        return amount;
    }

    /** The pendingAds key of today's sign-in by reward video, set when the user asks for it (sign-v3 type "ad"). */
    public String adSignKey() {
        return "sign:" + today();
    }

    /**
     * The ad network's server-side callback: the user (the slot's user id) watched a reward video of the code to
     * its end. On the config's reward code it pays today's asked-for sign-in by video, double, once.
     */
    public void rewardVerified(String uid, String codeId) {
        User u = users.get(uid);
        if (u != null && java.util.Objects.equals(codeId, config.mRewardAd) && u.pendingAds.remove(adSignKey())) {
            signIn(u, 2);
        }
    }

    public ChatsServiceBackend.Message post(Room room, User from, String type, String text) {
        ChatsServiceBackend.Message m = new ChatsServiceBackend.Message();
        m.offset = room.messages.size();
        m.roomType = room.type;
        m.roomId = room.id;
        m.type = type;
        m.from = from.uid;
        m.name = from.name;
        m.avatar = from.avatar;
        m.text = text;
        room.messages.add(m);
        return m;
    }

    /** A red packet message whose param0 names the packet that getReward pays out, once per user. */
    public void addRedPacket(Room room, User from, long fen) {
        String id = "rp" + newId();
        redPackets.put(id, fen);
        ChatsServiceBackend.Message m = post(room, from, "redpacket", "恭喜发财，大吉大利");
        m.action = "redpacket";
        m.param0 = id;
        m.value = yuan(fen);
    }

    public boolean bindInviter(String inviteeUid, String inviteCode) {
        User invitee = users.get(inviteeUid);
        User inviter = find(u -> u.inviteCode().equals(inviteCode));
        if (invitee == null || inviter == null || inviter == invitee || invitee.inviter != null) {
            return false;
        }
        invitee.inviter = inviter.uid;
        invitee.invitedOn = today();
        return true;
    }

    public List<User> invitees(User u) {
        return users.values().stream().filter(v -> u.uid.equals(v.inviter)).collect(Collectors.toList());
    }

    public static String yuan(long fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    public static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValue();
    }

    public static final class User {
        public final String uid;
        public String token, deviceId, openId, name, avatar, desc = "", pushToken, gycuid, inviter, pendingImage;
        public String lotteryVersion, lotteryNeed;
        public LocalDate invitedOn, vipUntil;
        public long balance, inviteBalance, inviteClaimedFen, lastRewardFen;
        public int exp, sex, lotteryAdDraws;
        public boolean firstWithdrawUsed;
        /** Dramas watched (id to the last episode), the latest last. */
        public final LinkedHashMap<String, Integer> watched = new LinkedHashMap<>();
        /** Books read (id to the last chapter read to its end), the latest last. */
        public final LinkedHashMap<String, Integer> booksRead = new LinkedHashMap<>();
        public final Set<String> likes = new LinkedHashSet<>(), calendar = new LinkedHashSet<>();
        /** Unlocked and ad-asked episodes ("dramaId:pos"; chapters "story:bookId:chapter"; a day's sign-in "sign:date"), claimed rewards, friends removed. */
        public final Set<String> unlocked = new HashSet<>(), pendingAds = new HashSet<>(), claimed = new HashSet<>(), removedFriends = new HashSet<>();
        public final Set<LocalDate> signDays = new HashSet<>();
        public final Map<LocalDate, Integer> episodesOn = new HashMap<>(), drawsOn = new HashMap<>();
        public final List<String> videos = new ArrayList<>(), withdrawals = new ArrayList<>();
        public final Map<Integer, LocalDateTime> offersJoined = new LinkedHashMap<>();

        User(String uid) {
            this.uid = uid;
        }

        public String inviteCode() {
            return "YQ" + uid;
        }

        public int level() {
            return 1 + exp / 100;
        }
    }

    public static final class Drama {
        public final String id, title, type, intro;
        public final int episodes;
        /** "tt" plays in the drama SDK; "api" is a video of the server's own, only in the feed. */
        public final String src;
        /** Episodes past the free ones are for VIP members only (no ad unlocks them). */
        public final boolean vip;
        public int likes;
        public final Map<String, Integer> comments = new HashMap<>();

        Drama(String[] row) {
            id = row[0];
            title = row[1];
            type = row[2];
            intro = row[3];
            episodes = Integer.parseInt(row[4]);
            src = row.length > 5 && row[5].equals("api") ? "api" : "tt";
            vip = row.length > 5 && row[5].equals("vip");
        }
    }

    public static final class Order {
        public String outTradeNo, uid, payMode;
        /** Index into PACKS. */
        public int pack;
        public boolean paid;
        public LocalDateTime created;
    }

    public static final class Room {
        public final String type, id;
        public String name, avatar, tag, desc, owner;
        /** The dialog ads around the room's videos (before the player starts, after it stops). */
        public String videoStartAd, videoStopAd;
        public final Set<String> members = new LinkedHashSet<>(), active = new LinkedHashSet<>(), silent = new LinkedHashSet<>();
        /** A deleted message leaves null, so offsets stay put. */
        public final List<ChatsServiceBackend.Message> messages = new ArrayList<>();
        public final List<ChatsServiceBackend.SendReportReq> tipOffs = new ArrayList<>();

        Room(String type, String id, String name, String owner) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.owner = owner;
            members.add(owner);
        }

        public String key() {
            return type + ":" + id;
        }
    }
}
