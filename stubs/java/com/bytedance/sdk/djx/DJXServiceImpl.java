// Part of the DJX short-drama SDK stand-in (not served): the service behind DJXSdk.service(), keeping the signed-in user in memory.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class DJXServiceImpl implements IDJXService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DJXUser user;

    @Override
    public String getSignString(String secret, String nonce, long timestamp, Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        sorted.put("nonce", nonce == null ? "" : nonce);
        sorted.put("timestamp", String.valueOf(timestamp));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return text + "&sign=" + hmacSha256Hex(secret == null ? "" : secret, text.toString());
    }

    private static String hmacSha256Hex(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // An empty key is not allowed by SecretKeySpec; a zero byte gives HMAC's own padding.
            byte[] keyBytes = key.isEmpty() ? new byte[1] : key.getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isLogin() {
        return user != null;
    }

    /**
     * Needs a started SDK and a string with a sign and a non-empty ouid; the ouid names the user.
     */
    @Override
    public void login(String signString, IDJXCallback<DJXUser> callback) {
        mainHandler.post(() -> {
            if (!DJXSdk.isStartSuccess()) {
                callback.onError(new DJXError(-1, "sdk not started"));
                return;
            }
            Map<String, String> fields = parse(signString);
            String ouid = fields.get("ouid");
            if (TextUtils.isEmpty(fields.get("sign")) || TextUtils.isEmpty(ouid)) {
                callback.onError(new DJXError(-2, "bad sign string"));
                return;
            }
            DJXUser signedIn = new DJXUser(ouid);
            user = signedIn;
            callback.onSuccess(signedIn, new DJXOthers());
        });
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        mainHandler.post(() -> {
            DJXUser old = user;
            user = null;
            callback.onSuccess(old, new DJXOthers());
        });
    }

    private static Map<String, String> parse(String signString) {
        Map<String, String> fields = new HashMap<>();
        if (signString == null) {
            return fields;
        }
        for (String pair : signString.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }
}
