// Backend stand-in endpoints: config, users and login, profile and uploads, FAQs, push, update check, tasks, story config.
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.PushServiceBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.update.UpdateModel;
import com.shupingshijie.dj02.server.BackendServer.HttpError;
import com.shupingshijie.dj02.server.BackendServer.Request;
import com.shupingshijie.dj02.server.BackendState.User;

import java.util.ArrayList;

final class AppHandlers {
    private final BackendState st;

    AppHandlers(BackendState st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("GET", "/configs/app", this::config);
        s.route("GET", "/configs/ipv4", r -> null);
        s.route("POST", "/configs/gycuid", r -> {
            r.login().gycuid = r.json(AppServerBackend.Request.class).gycuid;
            return new AppServerBackend.Response();
        });
        s.route("POST", "/users/login-device", this::loginDevice);
        s.route("POST", "/users/login-wechat", this::loginWechat);
        s.route("POST", "/users/change-wx", this::changeWx);
        s.route("POST", "/users/delete", r -> {
            st.deleteUser(r.login());
            return null;
        });
        s.route("GET", "/ugc/userinfo", this::profile);
        s.route("POST", "/ugc/editauthor", this::editAuthor);
        s.route("POST", "/ugc/editavatar", this::editAvatar);
        s.route("GET", "/ugc/upload-path/image", r -> uploadPath(r, "image"));
        s.route("GET", "/ugc/upload-path/video", r -> uploadPath(r, "video"));
        s.route("POST", "/ugc/videos", this::addVideo);
        s.route("PUT", "/uploads/", r -> {
            st.uploads.put(r.path, r.body);
            return null;
        });
        s.route("GET", "/uploads/", r -> st.uploads.get(r.path));
        s.route("GET", "/faqs", r -> st.faqs);
        s.route("POST", "/push/token", r -> {
            r.login().pushToken = r.json(PushServiceBackend.UpdatePushTokenRequest.class).token;
            return null;
        });
        s.route("GET", "/configs/checkUpdate/public", this::checkUpdate);
        s.route("GET", "/downloads/", this::download);
        s.route("GET", "/tasks/game-center", this::gameTasks);
        s.route("GET", "/tasks/simple", this::simpleTasks);
        s.route("GET", "/tasks/story-config", r -> st.storyConfig);
        s.route("POST", "/tasks/calendar", r -> {
            r.login().calendar.add(r.param("type"));
            return null;
        });
    }

    private Object config(Request r) {
        AppServerBackend.Config c = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(st.config), AppServerBackend.Config.class);
        if (r.user != null) {
            c.uid = r.user.uid;
            c.wxOpenId = r.user.openId;
            // Tabs hidden from guests are the logged-in user's.
            c.tabsV2.forEach(tab -> tab.hide = false);
        }
        return c;
    }

    static UsersServiceBackend.LoginResponse loginResponse(BackendState st, User u, String message) {
        UsersServiceBackend.LoginResponse res = new UsersServiceBackend.LoginResponse();
        res.success = true;
        res.message = message;
        res.token = u.token;
        res.uid = u.uid;
        res.wxOpenId = u.openId;
        res.isVip = st.isVip(u);
        // The tabs a login reveals (those the config hides from guests).
        res.tabs = new ArrayList<>();
        st.config.tabsV2.stream().filter(tab -> tab.hide).forEach(tab -> res.tabs.add(tab.type));
        return res;
    }

    private static UsersServiceBackend.LoginResponse failed(String message) {
        UsersServiceBackend.LoginResponse res = new UsersServiceBackend.LoginResponse();
        res.message = message;
        return res;
    }

    /** The device (header X-Device-Id) finds its user; a token finds its own; else a new user. */
    private Object loginDevice(Request r) {
        String device = r.param("X-Device-Id");
        User u = r.user;
        if (u == null && device != null) {
            u = st.find(v -> device.equals(v.deviceId));
        }
        if (u == null) {
            u = st.newUser();
            u.deviceId = device;
            // The interest the device chose before it had a user.
            u.sex = st.deviceSex.getOrDefault(String.valueOf(device), 0);
        }
        return loginResponse(st, u, "登录成功");
    }

    /**
     * The WeChat code names the WeChat account; a device user without WeChat is bound to it. A
     * WeChat account of another user than the one logged in is a "conflict" until the app asks
     * again with forceRelogin (switch to that account). A new user gets the new-user reward.
     */
    private Object loginWechat(Request r) {
        UsersServiceBackend.LoginRequest req = r.json(UsersServiceBackend.LoginRequest.class);
        if (req.code == null || req.code.isEmpty()) {
            return failed("微信授权失败");
        }
        String openId = "wx_" + req.code;
        User u = st.find(v -> openId.equals(v.openId));
        if (u != null && r.user != null && u != r.user && !req.forceRelogin) {
            UsersServiceBackend.LoginResponse res = failed("该微信已绑定其他帐号，切换后当前帐号将退出");
            res.error = "conflict";
            return res;
        }
        boolean isNew = u == null && (r.user == null || r.user.openId != null);
        if (u == null) {
            u = r.user != null && r.user.openId == null ? r.user : st.newUser();
            u.openId = openId;
            u.name = "微信用户" + u.uid;
        }
        if (isNew) {
            st.reward(u, BackendState.NEW_USER_FEN);
        }
        UsersServiceBackend.LoginResponse res = loginResponse(st, u, isNew ? "新人红包已到账" : "登录成功");
        res.isNew = isNew;
        res.rmb = isNew ? BackendState.yuan(BackendState.NEW_USER_FEN) : null;
        return res;
    }

    private Object changeWx(Request r) {
        User u = r.login();
        String code = r.json(UsersServiceBackend.LoginRequest.class).code;
        if (code == null || code.isEmpty()) {
            return failed("微信授权失败");
        }
        String openId = "wx_" + code;
        User other = st.find(v -> openId.equals(v.openId));
        if (other != null && other != u) {
            UsersServiceBackend.LoginResponse res = failed("该微信已绑定其他账号");
            res.token = u.token;
            return res;
        }
        u.openId = openId;
        return loginResponse(st, u, "绑定成功");
    }

    private Object profile(Request r) {
        User u = r.login();
        UgcVideoServiceBackend.ProfileRes res = new UgcVideoServiceBackend.ProfileRes();
        res.uid = u.uid;
        res.author = u.name;
        // The app reads these three as set: "" when there is none.
        res.avatar = u.avatar == null ? "" : u.avatar;
        res.desc = u.desc;
        return res;
    }

    /** type 0 sets the name, 1 the description; an empty text is refused (code 1). */
    private Object editAuthor(Request r) {
        User u = r.login();
        String text = String.valueOf(r.param("text")).trim();
        UgcVideoServiceBackend.EditAuthorRes res = new UgcVideoServiceBackend.EditAuthorRes();
        res.code = text.isEmpty() || r.param("text") == null ? 1 : 0;
        if (res.code == 0 && r.intParam("type") == 0) {
            u.name = text;
        } else if (res.code == 0) {
            u.desc = text;
        }
        res.author = r.intParam("type") == 0 ? u.name : u.desc;
        return res;
    }

    private Object editAvatar(Request r) {
        User u = r.login();
        UgcVideoServiceBackend.EditAvatarRes res = new UgcVideoServiceBackend.EditAvatarRes();
        res.code = st.uploads.containsKey(u.pendingImage) ? 0 : 1;
        if (res.code == 0) {
            u.avatar = st.baseUrl + u.pendingImage.substring(1);
            u.pendingImage = null;
        }
        res.avatar = u.avatar;
        return res;
    }

    /** A path of the server's own upload store, which takes the file by PUT. */
    private Object uploadPath(Request r, String kind) {
        User u = r.login();
        String ext = r.param("ext") == null ? "" : r.param("ext");
        String path = "/uploads/" + u.uid + "/" + st.newId() + "." + ext;
        u.pendingImage = kind.equals("image") ? path : u.pendingImage;
        UgcVideoServiceBackend.GetUploadPathRes res = new UgcVideoServiceBackend.GetUploadPathRes();
        res.url = st.baseUrl + path.substring(1);
        res.contentType = kind + "/" + (ext.equals("jpg") ? "jpeg" : ext);
        return res;
    }

    private Object addVideo(Request r) {
        User u = r.login();
        String url = r.param("url");
        if (url == null || !st.uploads.containsKey(url.replace(st.baseUrl, "/"))) {
            throw new HttpError(400, "the video was not uploaded");
        }
        u.videos.add(url);
        return null;
    }

    /** An update is offered while a test has set a version above the client's versionCode (the app sends none: any). */
    private Object checkUpdate(Request r) {
        UpdateModel m = new UpdateModel();
        if (st.latestVersion > r.intParam("versionCode")) {
            m.updateStatus = 1;
            m.modifyContent = st.updateContent;
            m.downloadUrl = st.updateUrl;
        }
        return m;
    }

    /** The offered update's package, at the path of its download URL: a zip in the shape of an APK (a manifest naming the version). */
    private Object download(Request r) {
        if (st.updateUrl == null || !java.net.URI.create(st.updateUrl).getPath().equals(r.path)) {
            throw new HttpError(404, "no such file: " + r.path);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.shupingshijie.dj02\" android:versionCode=\"" + st.latestVersion + "\"/>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The offer walls (their games fill the rows), then the tasks. */
    private Object gameTasks(Request r) {
        TasksServiceBackend.TasksResponse res = (TasksServiceBackend.TasksResponse) tasks(r);
        String[][] walls = {{"duoyu", "试玩游戏赚钱"}, {"xianwan", "闲玩赚钱"}};
        for (int i = 0; i < walls.length; i++) {
            TasksServiceBackend.Task wall = new TasksServiceBackend.Task();
            wall.type = walls[i][0];
            wall.action = walls[i][0];
            wall.title = walls[i][1];
            wall.desc = "下载试玩，完成即得奖励";
            wall.button = "去赚钱";
            wall.enable = true;
            wall.hot = i == 0;
            res.tasks.add(i, wall);
        }
        return res;
    }

    private Object tasks(Request r) {
        TasksServiceBackend.TasksResponse res = new TasksServiceBackend.TasksResponse();
        res.note = "完成任务领取现金奖励";
        res.tasks = new ArrayList<>();
        for (String[] t : BackendState.TASKS) {
            int[] p = st.taskProgress(r.user, t[0]);
            boolean claimed = r.user != null && r.user.claimed.contains("task:" + t[0]);
            TasksServiceBackend.Task task = new TasksServiceBackend.Task();
            task.type = t[0];
            task.title = t[1];
            task.desc = p[0] + "/" + p[1];
            task.money = BackendState.yuan(Long.parseLong(t[2]));
            task.done = claimed;
            task.enable = !claimed;
            task.hot = p[0] >= p[1] && !claimed;
            task.button = claimed ? "已领取" : p[0] >= p[1] ? "领取" : "去完成";
            task.action = p[0] >= p[1] ? "getreward" : t[3];
            task.param0 = p[0] >= p[1] ? "task:" + t[0] : null;
            res.tasks.add(task);
        }
        return res;
    }

    private Object simpleTasks(Request r) {
        TasksServiceBackend.SimpleTasksResponse res = new TasksServiceBackend.SimpleTasksResponse();
        res.title = "今日任务";
        res.button = "知道了";
        res.tasks = new ArrayList<>();
        for (TasksServiceBackend.Task t : ((TasksServiceBackend.TasksResponse) tasks(r)).tasks) {
            TasksServiceBackend.SimpleTask task = new TasksServiceBackend.SimpleTask();
            int[] p = st.taskProgress(r.user, t.type);
            task.title = t.title;
            task.desc = t.desc;
            task.progress = 100 * p[0] / p[1];
            task.money = t.money;
            task.button = t.button;
            task.action = t.action;
            task.param0 = t.param0;
            res.tasks.add(task);
        }
        return res;
    }
}
