// Backend stand-in endpoints: dramas (ReadTimerBackend: lists, feed, history, likes, the episode paywall) and VIP orders (BuyServiceBackend).
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.ButtonModel;
import com.obbevel.mygold.buy.DiscountDialogModel;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.drama.CloseOptionModel;
import com.obbevel.mygold.drama.DramaFeedModel;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.shupingshijie.dj02.server.BackendServer.HttpError;
import com.shupingshijie.dj02.server.BackendServer.Request;
import com.shupingshijie.dj02.server.BackendState.Drama;
import com.shupingshijie.dj02.server.BackendState.Order;
import com.shupingshijie.dj02.server.BackendState.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class DramaHandlers {
    /** What a reported ad watch that unlocks episodes pays. */
    static final long UNLOCK_REWARD_FEN = 5;
    static final int UNLOCK_REWARD_EXP = 10;
    static final String[][] COMMENT_OPTIONS = {{"unlike", "不感兴趣"}, {"viewed", "看过了"}};

    private final BackendState st;
    private final StoryHandlers books;

    DramaHandlers(BackendState st) {
        this.st = st;
        this.books = new StoryHandlers(st);
    }

    void register(BackendServer s) {
        s.route("GET", "/dramas/video-home", this::videoHome);
        s.route("GET", "/dramas/v5", this::dramasV5);
        s.route("GET", "/dramas/feed", r -> {
            DramaFeedModel res = new DramaFeedModel();
            res.rewardPd = 30;
            res.items = items(page(feed(), r.intParam("offset"), r.intParam("count")), r.user);
            return res;
        });
        s.route("GET", "/dramas/history", r -> StoryHandlers.HISTORY_FROM.equals(r.param("from")) ? books.history(r.user, r.intParam("offset"), r.intParam("count"))
                : history(r.user, r.intParam("offset"), r.intParam("count")));
        s.route("POST", "/dramas/like", r -> like(r, true));
        s.route("POST", "/dramas/unlike", r -> like(r, false));
        s.route("POST", "/dramas/comment", r -> {
            r.login();
            drama(r.param("dramaId")).comments.merge(String.valueOf(r.param("option")), 1, Integer::sum);
            return null;
        });
        s.route("POST", "/dramas/completed", this::completed);
        s.route("POST", "/dramas/sex", this::sex);
        s.route("GET", "/dramas/try-unlock", this::tryUnlock);
        s.route("POST", "/dramas/unlock", this::unlock);
        s.route("GET", "/buy/discount-dialog", this::discountDialog);
        s.route("GET", "/buy/tab-info", r -> tabBuyInfo(r, 1));
        s.route("GET", "/buy/tab-info-v3", r -> tabBuyInfo(r, 2));
        s.route("POST", "/buy/orders/create", this::createOrder);
        s.route("GET", "/buy/orders/status", this::orderStatus);
        s.route("GET", "/buy/orders", this::orders);
    }

    private DramaItem item(Drama d, User u) {
        DramaItem it = new DramaItem();
        it.id = d.id;
        it.src = d.src;
        it.title = d.title;
        it.introduce = d.intro;
        it.classifyId = d.type;
        it.totalOfEpisodes = d.episodes;
        it.pos = u == null ? 1 : u.watched.getOrDefault(d.id, 1);
        it.lookNum = Integer.toString(d.likes);
        it.history = u != null && u.likes.contains(d.id);
        if (d.src.equals("api")) {
            it.originalVideoUrl = st.baseUrl + "videos/" + d.id + "/" + it.pos + ".mp4";
            it.duration = "60";
            it.itemViewLock = !unlocked(d, it.pos, u);
        }
        return it;
    }

    /** Free episodes, every episode for a VIP, and the ones the user unlocked. */
    private boolean unlocked(Drama d, int pos, User u) {
        return pos <= BackendState.FREE_EPISODES || st.isVip(u) || u != null && u.unlocked.contains(d.id + ":" + pos);
    }

    private List<DramaItem> items(List<Drama> dramas, User u) {
        return dramas.stream().map(d -> item(d, u)).collect(Collectors.toList());
    }

    /** The feed mixes the dramas with the server's own videos: after each drama one video, while there are any. */
    private List<Drama> feed() {
        List<Drama> videos = st.dramas.values().stream().filter(d -> d.src.equals("api")).collect(Collectors.toList());
        List<Drama> feed = new ArrayList<>();
        for (Drama d : st.dramas.values()) {
            if (d.src.equals("tt")) {
                feed.add(d);
                if (!videos.isEmpty()) {
                    feed.add(videos.remove(0));
                }
            }
        }
        feed.addAll(videos);
        return feed;
    }

    static <T> List<T> page(List<T> all, int offset, int count) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, count))));
    }

    private Drama drama(String id) {
        Drama d = st.dramas.get(id);
        if (d == null) {
            throw new HttpError(404, "no such drama: " + id);
        }
        return d;
    }

    private Object videoHome(Request r) {
        User u = r.user;
        ReadTimerBackend.VideoHomeInfoRes res = new ReadTimerBackend.VideoHomeInfoRes();
        // Leaving the app: the sign-in of the day when it is still open, else the exit dialog.
        if ("exitApp".equals(r.param("action"))) {
            res.autoAction = u != null && !st.signedToday(u) ? "selectSign" : "ExitAppDialog";
        }
        res.unlockAll = st.isVip(u);
        res.level = u == null ? 0 : u.level();
        res.avatar = u == null ? null : u.avatar;
        res.balance = BackendState.yuan(u == null ? 0 : u.balance);
        res.showWithdraw = true;
        res.wdAction = "withdraw";
        res.showSign = true;
        res.signHot = u == null || !st.signedToday(u);
        res.signAction = "selectSign";
        res.showTasks = true;
        res.taskAction = "tasks";
        res.vipShow = !res.unlockAll;
        res.vipTitle = res.vipShow ? "开通会员" : null;
        res.vipAction = "buy";
        return res;
    }

    private DramaGroupModel group(String style, String title, List<DramaItem> list) {
        DramaGroupModel g = new DramaGroupModel();
        g.style = style;
        g.title = title;
        g.list = list;
        return g;
    }

    /** The first page holds the hot group (most liked) and the user's history; every page a slice of the matching dramas. */
    private Object dramasV5(Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        String type = r.param("type") == null || r.param("type").equals(BackendState.DRAMA_TYPES[0]) ? "" : r.param("type");
        if (StoryHandlers.isBookType(type)) {
            return books.list(r, type);
        }
        List<Drama> matching = st.dramas.values().stream().filter(d -> d.src.equals("tt") && (d.title.contains(keyword) || d.id.equals(keyword))
                && (type.equals("vip") ? d.vip : d.type.startsWith(type))).collect(Collectors.toList());
        ReadTimerBackend.GetDramasResV5 res = new ReadTimerBackend.GetDramasResV5();
        res.types = Arrays.asList(BackendState.DRAMA_TYPES);
        res.searchPlaceHold = matching.isEmpty() ? null : matching.get(0).title;
        res.commentOptions = new ArrayList<>();
        for (String[] o : COMMENT_OPTIONS) {
            CloseOptionModel option = new CloseOptionModel();
            option.key = o[0];
            option.value = o[1];
            res.commentOptions.add(option);
        }
        res.all = new ArrayList<>();
        int offset = r.intParam("offset");
        // A search answers its matches alone.
        if (offset == 0 && keyword.isEmpty()) {
            List<Drama> hot = new ArrayList<>(matching);
            hot.sort((a, b) -> b.likes - a.likes);
            res.all.add(group("hot", "热播榜", items(page(hot, 0, 4), r.user)));
            List<DramaItem> history = history(r.user, 0, 6);
            res.all.add(group("history", history.isEmpty() ? null : "继续观看", history));
        }
        res.all.add(group("rec", "为你推荐", items(page(matching, offset, r.intParam("count")), r.user)));
        return res;
    }

    /** Watched dramas, latest first, then liked ones not watched. */
    private List<DramaItem> history(User u, int offset, int count) {
        List<String> ids = new ArrayList<>();
        if (u != null) {
            ids.addAll(u.watched.keySet());
            Collections.reverse(ids);
            u.likes.stream().filter(id -> !ids.contains(id)).forEach(ids::add);
        }
        return items(page(ids, offset, count).stream().map(this::drama).collect(Collectors.toList()), u);
    }

    private Object like(Request r, boolean like) {
        User u = r.login();
        Drama d = drama(r.param("dramaId"));
        if (like ? u.likes.add(d.id) : u.likes.remove(d.id)) {
            d.likes += like ? 1 : -1;
        }
        return null;
    }

    private Object completed(Request r) {
        if (StoryHandlers.SRC_READER.equals(r.param("src"))) {
            return books.completed(r);
        }
        User u = r.login();
        Drama d = drama(r.param("dramaId"));
        u.watched.remove(d.id);
        u.watched.put(d.id, r.intParam("index"));
        u.episodesOn.merge(st.today(), 1, Integer::sum);
        return null;
    }

    /** The chosen option value ("male" 1, "female" 2, skipped "jump" 0), kept for the user or else the device. */
    private Object sex(Request r) {
        int sex = Arrays.asList("jump", "male", "female").indexOf(String.valueOf(r.param("sex")));
        if (sex < 0) {
            throw new HttpError(400, "unknown sex: " + r.param("sex"));
        }
        if (r.user != null) {
            r.user.sex = sex;
        } else {
            st.deviceSex.put(String.valueOf(r.param("X-Device-Id")), sex);
        }
        return sex;
    }

    /** What the episode needs: nothing (free, VIP, unlocked), a login, or an ad watch (remembered for unlockDrama). */
    private Object tryUnlock(Request r) {
        Drama d = drama(r.param("dramaId"));
        int pos = Integer.parseInt(r.param("dramaPos").trim());
        User u = r.user;
        ReadTimerBackend.TryUnlockDramaRes res = new ReadTimerBackend.TryUnlockDramaRes();
        res.likes = d.likes;
        res.unlockCount = 1;
        if (unlocked(d, pos, u)) {
            return res;
        }
        if (d.vip && u != null) {
            // No ad opens a VIP drama: the buy-VIP dialog (style 2) offers the membership.
            res.showAd = true;
            res.adCode = BackendState.AD_DRAMA_UNLOCK;
            res.style = 2;
            res.title = "会员专享剧集";
            res.desc = "开通会员，全部剧集免费看";
            res.button = "开通会员";
            return res;
        }
        res.requireLogin = u == null;
        res.showAd = u != null;
        res.title = u == null ? "登录后继续观看" : "看广告解锁第" + pos + "集";
        res.button = u == null ? "微信登录" : "看广告解锁";
        if (u != null) {
            u.pendingAds.add(d.id + ":" + pos);
            res.adCode = BackendState.AD_DRAMA_UNLOCK;
            res.desc = "看完一段广告可解锁" + BackendState.EPISODES_PER_AD + "集";
            res.button2 = "开通会员免广告";
            res.unlockCount = BackendState.EPISODES_PER_AD;
        }
        return res;
    }

    /** Unlocks a free or VIP episode as is, a locked one only after the ad watch tryUnlockDrama asked for. */
    private Object unlock(Request r) {
        ReadTimerBackend.UnlockDramaReq req = r.json(ReadTimerBackend.UnlockDramaReq.class);
        if (StoryHandlers.SRC_READER.equals(req.dramaSrc)) {
            return books.unlock(r, req);
        }
        Drama d = drama(req.dramaId);
        int pos = Integer.parseInt(req.dramaPos.trim());
        ReadTimerBackend.UnlockDramaRes res = new ReadTimerBackend.UnlockDramaRes();
        User u = pos <= BackendState.FREE_EPISODES ? null : r.login();
        String key = d.id + ":" + pos;
        if (u == null || st.isVip(u) || u.unlocked.contains(key)) {
            res.unlockCount = 1;
        } else if (d.vip) {
            res.message = "开通会员后观看本集";
        } else if (req.adCompleted && u.pendingAds.remove(key)) {
            for (int i = pos; i < pos + BackendState.EPISODES_PER_AD && i <= d.episodes; i++) {
                u.unlocked.add(d.id + ":" + i);
                res.unlockCount++;
            }
            st.reward(u, UNLOCK_REWARD_FEN);
            u.exp += UNLOCK_REWARD_EXP;
            res.rmb = BackendState.yuan(UNLOCK_REWARD_FEN);
            res.exp = Integer.toString(UNLOCK_REWARD_EXP);
        } else {
            res.message = "看完广告才能解锁本集";
        }
        return res;
    }

    private Object discountDialog(Request r) {
        DiscountDialogModel res = new DiscountDialogModel();
        res.show = r.user != null && !st.isVip(r.user);
        res.explain = "开通会员，全部剧集免广告";
        res.pay_method = "WeChat";
        res.default_package_id = 1;
        res.buttons = new ArrayList<>();
        String[] buttons = {"限时特惠", "更多支付方式", "继续看剧"};
        for (int i = 0; i < buttons.length; i++) {
            ButtonModel b = new ButtonModel();
            b.type = i;
            b.title = buttons[i];
            b.action = i < 2 ? "buy" : null;
            b.time = i == 0 ? 600 : 0;
            res.buttons.add(b);
        }
        res.banner = items(page(new ArrayList<>(st.dramas.values()), 0, 3), r.user);
        return res;
    }

    private Object tabBuyInfo(Request r, int style) {
        DramaTabBuyInfoModel res = new DramaTabBuyInfoModel();
        res.show = !st.isVip(r.user);
        res.style = res.show ? style : 0;
        res.items = new ArrayList<>();
        for (String benefit : new String[]{"免广告", "抢先看", "会员专享"}) {
            DramaTabBuyInfoModel.BuyInfoItem item = new DramaTabBuyInfoModel.BuyInfoItem();
            item.title = benefit;
            res.items.add(item);
        }
        return res;
    }

    /** A new unpaid order; it becomes paid only through BackendServer.markOrderPaid. */
    private Object createOrder(Request r) {
        User u = r.login();
        String id = r.param("packageId");
        int pack = -1;
        for (int i = 0; i < BackendState.PACKS.length; i++) {
            pack = BackendState.PACKS[i][0].equals(id) ? i : pack;
        }
        if (pack < 0 || r.param("payMode") == null || r.param("payMode").isEmpty()) {
            throw new HttpError(400, "no such package or pay mode");
        }
        Order o = new Order();
        o.outTradeNo = "T" + System.currentTimeMillis() + st.newId();
        o.uid = u.uid;
        o.pack = pack;
        o.payMode = r.param("payMode");
        o.created = LocalDateTime.now();
        st.orders.put(o.outTradeNo, o);
        BuyServiceBackend.Order res = order(o);
        res.type = o.payMode.equalsIgnoreCase("WeChat") ? "wechat" : "alipay";
        res.prepayid = "wx" + o.outTradeNo;
        res.noncestr = UUID.randomUUID().toString().replace("-", "");
        res.timestamp = Long.toString(System.currentTimeMillis() / 1000);
        res.sign = "out_trade_no=" + o.outTradeNo + "&total_amount=" + BackendState.yuan(Long.parseLong(BackendState.PACKS[pack][2]));
        // Package 1 renews monthly: with Alipay it is an agreement the user signs in Alipay, which then opens the
        // app's deep link (return_url) to say so.
        if (pack == 0 && res.type.equals("alipay")) {
            res.type = "sign";
            res.sign = "alipays://platformapi/startapp?out_trade_no=" + o.outTradeNo + "&return_url="
                    + java.net.URLEncoder.encode("dj02://open?path=buy&action=signSuccess", java.nio.charset.StandardCharsets.UTF_8);
        }
        return res;
    }

    private BuyServiceBackend.Order order(Order o) {
        BuyServiceBackend.Order res = new BuyServiceBackend.Order();
        res.out_trade_no = o.outTradeNo;
        res.stauts = o.paid;
        res.title = o.paid ? "支付成功" : null;
        res.desc = o.paid ? BackendState.PACKS[o.pack][1] + "已开通" : null;
        res.button = o.paid ? "去看剧" : null;
        res.action = o.paid ? "play" : null;
        return res;
    }

    private Object orderStatus(Request r) {
        Order o = st.orders.get(r.param("outTradeNo"));
        if (o == null || !o.uid.equals(r.login().uid)) {
            throw new HttpError(404, "no such order");
        }
        return order(o);
    }

    private Object orders(Request r) {
        User u = r.login();
        ArrayList<BuyServiceBackend.PayStatus> list = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.uid.equals(u.uid)) {
                BuyServiceBackend.PayStatus p = new BuyServiceBackend.PayStatus();
                p.out_trade_no = o.outTradeNo;
                p.desc = BackendState.PACKS[o.pack][1];
                p.prices = BackendState.yuan(Long.parseLong(BackendState.PACKS[o.pack][2]));
                p.time = o.created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                p.pay_status = o.paid ? "已支付" : "未支付";
                list.add(p);
            }
        }
        return list;
    }
}
