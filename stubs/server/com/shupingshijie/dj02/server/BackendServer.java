// The app's backend stand-in: a small HTTP server (JDK com.sun.net.httpserver + Gson) serving every endpoint of the app's Retrofit interfaces.
package com.shupingshijie.dj02.server;

import com.bytedance.sdk.openadsdk.RewardServerCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs on a free loopback port; routes "METHOD /path" (or a "/prefix/") come from the handler classes and are served
 * one at a time against {@link BackendState}. The test hooks act for a person or a payment provider; the app never
 * calls them.
 */
public final class BackendServer {
    static final Gson GSON = new Gson();

    /** One endpoint: answers an object sent as JSON, or null for an empty 200. */
    interface Endpoint {
        Object handle(Request req);
    }

    private final BackendState state = new BackendState();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;
    /** The ad network's server-side reward callback (the ad stand-in calls it) lands here while this server runs. */
    private final RewardServerCallback.Receiver rewardCallback = (userId, codeId) -> {
        synchronized (state) {
            state.rewardVerified(userId, codeId);
        }
    };

    public BackendServer() {
        new AppHandlers(state).register(this);
        new DramaHandlers(state).register(this);
        new ChatHandlers(state).register(this);
        new MoneyHandlers(state).register(this);
    }

    void route(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + path, endpoint);
    }

    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
        http.start();
        synchronized (state) {
            state.baseUrl = baseUrl();
        }
        RewardServerCallback.receiver = rewardCallback;
        return this;
    }

    public void stop() {
        if (RewardServerCallback.receiver == rewardCallback) {
            RewardServerCallback.receiver = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    // Test hooks.

    /** The payment provider's word: the order is paid, its user is VIP. False for an unknown or already paid order. */
    public boolean markOrderPaid(String outTradeNo) {
        synchronized (state) {
            return state.markPaid(outTradeNo);
        }
    }

    /** The version the update check offers; a client reporting a lower versionCode (or none) is told to update. */
    public void setLatestVersion(int versionCode, String content, String downloadUrl) {
        synchronized (state) {
            state.latestVersion = versionCode;
            state.updateContent = content;
            state.updateUrl = downloadUrl;
        }
    }

    /** The invitee entered the inviter's code (the app has no call for this). */
    public boolean bindInviter(String inviteeUid, String inviteCode) {
        synchronized (state) {
            return state.bindInviter(inviteeUid, inviteCode);
        }
    }

    /** The user joined an offer-wall game (in the wall's own page). */
    public void joinOffer(String uid, int advertId) {
        synchronized (state) {
            state.users.get(uid).offersJoined.put(advertId, java.time.LocalDateTime.now());
        }
    }

    /** Moves the server's day on (sign-in, lottery and VIP days follow it). */
    public void advanceDays(int days) {
        synchronized (state) {
            state.dayOffset += days;
        }
    }

    /** The user earned money elsewhere (sign-ins, red packets, the lottery): fen onto the balance. */
    public void credit(String uid, long fen) {
        synchronized (state) {
            state.users.get(uid).balance += fen;
        }
    }

    /** The user's server-side record (null once deleted), to read after the app went idle. */
    public BackendState.User user(String uid) {
        synchronized (state) {
            return state.users.get(uid);
        }
    }

    /** The operator changes the app config that getConfig answers from now on. */
    public void editConfig(java.util.function.Consumer<com.obbevel.mygold.service.AppServerBackend.Config> change) {
        synchronized (state) {
            change.accept(state.config);
        }
    }

    /** Reads the server's state (a user, a balance) for a test's assertion. */
    public <T> T read(java.util.function.Function<BackendState, T> query) {
        synchronized (state) {
            return query.apply(state);
        }
    }

    /** The operator adds a bottom tab (name, type) at the end of the app config's tabs. */
    public void addTab(String name, String type) {
        synchronized (state) {
            state.config.tabsV2.add(new com.obbevel.mygold.service.AppServerBackend.Config.ItemV2(name, type));
        }
    }

    /** A chat room's owner posts a video message (a picture of it that opens the player) to the room. */
    public void postVideo(String roomType, String roomId, String videoUrl, String imageUrl, boolean showAd) {
        synchronized (state) {
            BackendState.Room room = state.rooms.get(roomType + ":" + roomId);
            com.obbevel.mygold.chat.service.ChatsServiceBackend.Message m = state.post(room, state.users.get(room.owner), "video", "");
            m.action = "video";
            m.param0 = videoUrl;
            m.param1 = imageUrl;
            m.file = imageUrl;
            m.showAd = showAd;
        }
    }

    /** The videos the user published, by url. */
    public List<String> videosOf(String uid) {
        synchronized (state) {
            return new ArrayList<>(state.users.get(uid).videos);
        }
    }

    /** The reports received so far (path, uid and parameters of each). */
    public List<Map<String, String>> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        try {
            synchronized (state) {
                Request req = new Request(ex, state);
                Endpoint endpoint = routes.get(req.method + " " + req.path);
                if (endpoint == null) {
                    int slash = req.path.indexOf('/', 1);
                    endpoint = routes.get(req.method + " " + (slash < 0 ? req.path : req.path.substring(0, slash + 1)));
                }
                if (endpoint == null) {
                    throw new HttpError(404, "no such endpoint: " + req.method + " " + req.path);
                }
                Object res = endpoint.handle(req);
                out = res == null ? new byte[0] : res instanceof byte[] ? (byte[]) res : GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = error(400, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An answer other than 200: 401 without login, 404 for what does not exist, 400 for a bad request. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Query and form parameters (else headers, where NetworkClient's common ones travel: X-Device-Id, X-Uuid,
     * X-Channel), the body, and the user of the "Authorization: Bearer" token.
     */
    static final class Request {
        final HttpExchange ex;
        final String method;
        final String path;
        final byte[] body;
        final BackendState.User user;
        final Map<String, String> params = new HashMap<>();

        Request(HttpExchange ex, BackendState state) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            user = auth != null && auth.startsWith("Bearer ") ? state.byToken(auth.substring(7).trim()) : null;
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v != null ? v : ex.getRequestHeaders().getFirst(name);
        }

        int intParam(String name) {
            String v = param(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }

        <T> T json(Class<T> type) {
            T t = GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
            if (t == null) {
                throw new HttpError(400, "a JSON body is needed");
            }
            return t;
        }

        BackendState.User login() {
            if (user == null) {
                throw new HttpError(401, "请先登录");
            }
            return user;
        }
    }
}
