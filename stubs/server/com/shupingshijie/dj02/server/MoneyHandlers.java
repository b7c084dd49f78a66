// Backend stand-in endpoints: invites, invite withdrawal, lottery, offer walls, answer-video feed, ad rewards and the report sink.
package com.shupingshijie.dj02.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbevel.kdvideo.answer.model.AnswerVideoListModel;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.kdvideo.answer.model.LotteryOpenResultModel;
import com.obbevel.kdvideo.answer.model.LuckyModel;
import com.obbevel.kdvideo.invite.model.IncomeBreakdownAllModel;
import com.obbevel.kdvideo.invite.model.IncomeBreakdownModel;
import com.obbevel.kdvideo.invite.model.InviteActivityInfoModel;
import com.obbevel.kdvideo.invite.model.InviteRewardModel;
import com.obbevel.kdvideo.invite.model.InviteWithdrawModel;
import com.obbevel.kdvideo.invite.model.MarqueeModel;
import com.obbevel.kdvideo.invite.model.ShareGuideModel;
import com.obbevel.kdvideo.withdraw.WithdrawMoneyResultModel;
import com.obbevel.mygold.service.DuoyuServiceBackend;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.XianwanServiceBackend;
import com.obbevel.mygold.service.YuwanServiceBackend;
import com.shupingshijie.dj02.server.BackendServer.HttpError;
import com.shupingshijie.dj02.server.BackendServer.Request;
import com.shupingshijie.dj02.server.BackendState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class MoneyHandlers {
    static final int FEED_PAGE = 6;
    static final int FEED_VIDEOS = 12;

    private final BackendState st;

    MoneyHandlers(BackendState st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("GET", "/invite/info", this::inviteInfo);
        s.route("GET", "/duoduo/invite-info", this::inviteInfo);
        s.route("GET", "/invite/income-breakdown", this::incomeBreakdown);
        s.route("POST", "/invite/reward", this::inviteReward);
        s.route("POST", "/withdraw", this::withdraw);
        s.route("GET", "/lottery/config", this::lotteryConfig);
        s.route("POST", "/lottery/open", this::lotteryOpen);
        s.route("GET", "/offerwalls/duoyou/quick-earn", r -> duoyou(r, false));
        s.route("GET", "/offerwalls/duoyou/attends", r -> duoyou(r, true));
        s.route("GET", "/offerwalls/xianwan/quick-earn", r -> xianwan(r, false));
        s.route("GET", "/offerwalls/xianwan/attends", r -> xianwan(r, true));
        s.route("GET", "/offerwalls/yuwan/list", r -> yuwan(r, false));
        s.route("GET", "/offerwalls/yuwan/attends", r -> yuwan(r, true));
        s.route("GET", "/mychat/kdvideos/feeds", this::feeds);
        s.route("POST", "/ads/ship-double-reward", r -> doubleReward(r, false));
        s.route("POST", "/mychat/kdvideos/ship-double-reward", r -> doubleReward(r, true));
        s.route("GET", "/ads/reward-dialog", this::rewardDialogAd);
        // The report sink: the app's Reporter and ad trackers (and AdInfo's report URLs) send here.
        for (String method : new String[]{"GET", "POST"}) {
            s.route(method, "/reports/", this::report);
        }
        s.route("POST", "/report/events", this::report);
    }

    private long pendingInviteFen(User u) {
        return st.invitees(u).size() * BackendState.INVITE_REWARD_FEN - u.inviteClaimedFen;
    }

    private Object inviteInfo(Request r) {
        User u = r.login();
        List<User> invitees = st.invitees(u);
        InviteActivityInfoModel res = new InviteActivityInfoModel();
        res.status = invitees.isEmpty() ? 1 : 3;
        res.status_desc = invitees.isEmpty() ? "邀请好友，每位得<b>" + BackendState.yuan(BackendState.INVITE_REWARD_FEN) + "元</b>"
                : "已邀请" + invitees.size() + "位好友";
        res.invite_code = u.inviteCode();
        res.avatar = u.avatar;
        res.got_balance = BackendState.yuan(u.inviteBalance);
        res.friend_count = Integer.toString(invitees.size());
        res.new_friend_notice = pendingInviteFen(u) > 0;
        res.rules = "好友填写你的邀请码后，你得" + BackendState.yuan(BackendState.INVITE_REWARD_FEN) + "元。";
        res.share_text = "填我的邀请码" + u.inviteCode() + "一起领红包";
        res.share_method = "text";
        res.skills = "把邀请码发给微信好友，好友填写后奖励到账";
        // The ticker names the friends invited.
        res.marqueeList = new ArrayList<>();
        for (User v : invitees) {
            MarqueeModel m = new MarqueeModel();
            m.avatar = v.avatar;
            m.message = v.name + "接受了邀请";
            res.marqueeList.add(m);
        }
        res.inviteWithdrawModel = new InviteWithdrawModel();
        res.inviteWithdrawModel.desc = "邀请好友成功后即可提现";
        res.inviteWithdrawModel.button = "去邀请";
        res.inviteWithdrawModel.bottomTips = "满" + BackendState.yuan(BackendState.WITHDRAW_MIN_FEN) + "元可提现";
        res.shareGuideModel = new ShareGuideModel();
        res.shareGuideModel.enable = true;
        res.shareGuideModel.action = u.inviteBalance >= BackendState.WITHDRAW_MIN_FEN ? "withdraw" : "share";
        return res;
    }

    private Object incomeBreakdown(Request r) {
        IncomeBreakdownAllModel res = new IncomeBreakdownAllModel();
        res.completed = true;
        res.modelList = new ArrayList<>();
        for (User v : st.invitees(r.login())) {
            IncomeBreakdownModel row = new IncomeBreakdownModel(true);
            row.inviteName = v.name;
            row.inviteUserHeadUrl = v.avatar;
            row.inviteTime = v.invitedOn.toString();
            row.inviteReward = BackendState.yuan(BackendState.INVITE_REWARD_FEN);
            res.modelList.add(row);
        }
        return res;
    }

    /** Moves the rewards of the friends invited since the last claim into the invite balance. */
    private Object inviteReward(Request r) {
        User u = r.login();
        long pending = pendingInviteFen(u);
        InviteRewardModel res = new InviteRewardModel();
        res.success = pending > 0;
        res.got_balance = BackendState.yuan(Math.max(0, pending));
        res.desc = res.success ? "获得" + res.got_balance + "元邀请奖励" : "暂无可领取的邀请奖励";
        res.button = "继续邀请";
        res.action = "share";
        u.inviteClaimedFen += Math.max(0, pending);
        u.inviteBalance += Math.max(0, pending);
        return res;
    }

    /** type -3 takes the whole invite balance; it needs the minimum. */
    private Object withdraw(Request r) {
        User u = r.login();
        WithdrawMoneyResultModel res = new WithdrawMoneyResultModel();
        String amount = BackendState.yuan(u.inviteBalance);
        res.error = r.intParam("type") != -3 ? 1 : u.inviteBalance < BackendState.WITHDRAW_MIN_FEN ? 2 : 0;
        res.message = res.error == 1 ? "不支持的提现方式" : res.error == 2 ? "邀请余额不足" : amount + "元已提现，1-3个工作日到账";
        if (res.error == 0) {
            u.withdrawals.add(amount);
            u.inviteBalance = 0;
        }
        return res;
    }

    private int drawsLeft(User u) {
        return BackendState.LOTTERY_PER_DAY - u.drawsOn.getOrDefault(st.today(), 0);
    }

    /**
     * LOTTERY_PER_DAY draws a day; before each but the first the config names a reward ad for the
     * app to show. The app draws without it when the ad fails to load (its ToastAdListener), so the
     * draw does not depend on it; draws that came after an ad are counted.
     */
    private Object lotteryConfig(Request r) {
        User u = r.login();
        LotteryConfigModel res = new LotteryConfigModel();
        res.need = r.param("need");
        res.success = drawsLeft(u) > 0;
        res.message = "今天还可以抽" + drawsLeft(u) + "次";
        if (!res.success) {
            return res;
        }
        res.button = "抽奖";
        res.rewardAd = drawsLeft(u) < BackendState.LOTTERY_PER_DAY ? BackendState.AD_LOTTERY : "";
        res.optionList = new ArrayList<>();
        for (int i = 0; i < BackendState.PRIZES.length; i++) {
            res.optionList.add(new LuckyModel(BackendState.yuan(BackendState.PRIZES[i]) + "元", "", i % 2 == 0 ? "withdraw" : "money", 0));
        }
        res.version = UUID.randomUUID().toString().substring(0, 8);
        u.lotteryVersion = res.version;
        u.lotteryNeed = res.need;
        return res;
    }

    private Object lotteryOpen(Request r) {
        User u = r.login();
        LotteryOpenResultModel res = new LotteryOpenResultModel();
        String ad = r.param("rewardAd");
        if (u.lotteryVersion == null || !u.lotteryVersion.equals(r.param("version")) || !Objects.equals(u.lotteryNeed, r.param("need"))) {
            res.notice = "抽奖已过期，请重新打开";
        } else if (drawsLeft(u) <= 0) {
            res.notice = "今天的抽奖次数已用完";
        } else {
            int roll = st.random.nextInt(Arrays.stream(BackendState.PRIZE_WEIGHTS).sum());
            int hit = 0;
            while (roll >= BackendState.PRIZE_WEIGHTS[hit]) {
                roll -= BackendState.PRIZE_WEIGHTS[hit++];
            }
            u.drawsOn.merge(st.today(), 1, Integer::sum);
            u.lotteryVersion = null;
            st.reward(u, BackendState.PRIZES[hit]);
            res.success = true;
            // The wheel ("daily") counts the prizes; the grid puts its start button at cell 4.
            res.hitIndex = "daily".equals(r.param("type")) || hit < 4 ? hit : hit + 1;
            res.rewardType = hit % 2 == 0 ? "withdraw" : "money";
            res.amount = BackendState.yuan(BackendState.PRIZES[hit]);
            res.title = "恭喜抽中" + res.amount + "元";
            res.username = u.name;
            res.action = "withdraw";
            res.notice = "还可以抽" + drawsLeft(u) + "次";
            if (ad != null && !ad.isEmpty()) {
                u.lotteryAdDraws++;
            }
        }
        return res;
    }

    /** The wall's games, or the ones the user joined (BackendServer.joinOffer), a page of them. */
    private List<DuoyuServiceBackend.AdItem> offers(String uid, boolean joined, int page, int size) {
        User u = uid == null ? null : st.users.get(uid);
        if (joined && u == null) {
            throw new HttpError(400, "no such user: " + uid);
        }
        List<DuoyuServiceBackend.AdItem> list = new ArrayList<>();
        for (DuoyuServiceBackend.AdItem o : st.offers) {
            if (!joined || u != null && u.offersJoined.containsKey(o.advert_id)) {
                list.add(o);
            }
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private Object duoyou(Request r, boolean joined) {
        DuoyuServiceBackend.GetListRes res = new DuoyuServiceBackend.GetListRes();
        res.status_code = 200;
        res.data = offers(r.param("user_id"), joined, r.intParam("page"), r.intParam("size"));
        return res;
    }

    private Object xianwan(Request r, boolean joined) {
        XianwanServiceBackend.GetListRes res = new XianwanServiceBackend.GetListRes();
        res.list = new ArrayList<>();
        User u = st.users.get(r.param("uid"));
        for (DuoyuServiceBackend.AdItem o : offers(r.param("uid"), joined, r.intParam("page"), r.intParam("size"))) {
            XianwanServiceBackend.AdItem it = new XianwanServiceBackend.AdItem();
            it.adid = Integer.toString(o.advert_id);
            it.adnamecut = o.title;
            it.earnmoney = o.member_income;
            it.regtime = joined ? u.offersJoined.get(o.advert_id).toString() : null;
            res.list.add(it);
        }
        return res;
    }

    private Object yuwan(Request r, boolean joined) {
        YuwanServiceBackend.GetListRes res = new YuwanServiceBackend.GetListRes();
        res.code = 200;
        res.data = new ArrayList<>();
        int task = r.intParam("taskId");
        for (DuoyuServiceBackend.AdItem o : offers(r.param("uid"), joined, 1, st.offers.size())) {
            if (task <= 0 || task == o.advert_id) {
                YuwanServiceBackend.AdItem it = new YuwanServiceBackend.AdItem();
                it.stageId = Integer.toString(o.advert_id);
                it.adName = o.title;
                it.userReceivedReward = joined ? o.fast_earn_price_desc : "0";
                it.taskTotalReward = o.member_income;
                it.mediaCurrencyName = "元";
                res.data.add(it);
            }
        }
        return res;
    }

    /** The next page of the video ring for this device; every fourth item is an ad page. */
    private Object feeds(Request r) {
        String device = r.param("deviceId");
        if (device == null || device.isEmpty()) {
            throw new HttpError(400, "deviceId is needed");
        }
        int cursor = st.feedCursor.getOrDefault(device, 0);
        AnswerVideoListModel res = new AnswerVideoListModel();
        res.list = new ArrayList<>();
        for (int i = cursor; i < cursor + FEED_PAGE; i++) {
            FeedVideoItem it = new FeedVideoItem();
            int n = i % FEED_VIDEOS + 1;
            it.type = (i + 1) % 4 == 0 ? "ad" : "video";
            it.video = st.baseUrl + "media/video" + n + ".mp4";
            it.img = st.baseUrl + "media/video" + n + ".png";
            it.showAdIcon = "ad".equals(it.type);
            res.list.add(it);
        }
        st.feedCursor.put(device, cursor + FEED_PAGE);
        return res;
    }

    /** Pays the user's last reward once more (and only once); the client's amount is not trusted. Fields as AdServiceBackend's. */
    private Object doubleReward(Request r, boolean strings) {
        User u = r.login();
        JsonObject req = r.json(JsonObject.class);
        long fen = u.lastRewardFen;
        if (fen > 0) {
            st.reward(u, fen);
            u.lastRewardFen = 0;
        }
        JsonObject res = new JsonObject();
        if (strings) {
            res.addProperty("balance", BackendState.yuan(u.balance));
            res.addProperty("amount", BackendState.yuan(fen));
        } else {
            res.addProperty("balance", u.balance);
            res.addProperty("amount", fen);
        }
        return res;
    }

    /** An AdServiceBackend.AdInfo whose report URLs lead to the report sink. */
    private Object rewardDialogAd(Request r) {
        String code = "reward_dialog";
        JsonObject ad = new JsonObject();
        ad.addProperty("code", code);
        ad.addProperty("title", "看视频领奖励");
        ad.addProperty("type", "reward");
        ad.addProperty("image", st.baseUrl + "media/" + code + ".png");
        for (String event : new String[]{"show", "click"}) {
            String url = st.baseUrl + "reports/ad?event=" + event + "&code=" + code;
            ad.addProperty(event + "ReportUrl", url);
            JsonArray urls = new JsonArray();
            urls.add(url);
            ad.add(event + "ReportUrls", urls);
        }
        return ad;
    }

    private Object report(Request r) {
        Map<String, String> report = new HashMap<>(r.params);
        report.put("path", r.path);
        report.put("uid", r.user == null ? "" : r.user.uid);
        report.put("body", new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
        st.reports.add(report);
        return null;
    }
}
