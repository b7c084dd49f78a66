package com.bytedance.sdk.commonsdk.biz.proguard.collect;

import java.util.LinkedHashMap;

/**
 * A String-to-String map built inline from key/value pairs, keeping the pairs in the order given.
 * It is a Map itself, so the result of of(..) can be kept as a MapUtils and passed wherever a
 * Map&lt;String, String&gt; is expected.
 */
public class MapUtils extends LinkedHashMap<String, String> {

    public static MapUtils of(String k1, String v1) {
        MapUtils map = new MapUtils();
        map.put(k1, v1);
        return map;
    }

    public static MapUtils of(String k1, String v1, String k2, String v2) {
        MapUtils map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static MapUtils of(String k1, String v1, String k2, String v2, String k3, String v3) {
        MapUtils map = of(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static MapUtils of(String k1, String v1, String k2, String v2, String k3, String v3,
                              String k4, String v4) {
        MapUtils map = of(k1, v1, k2, v2, k3, v3);
        map.put(k4, v4);
        return map;
    }

    public static MapUtils of(String k1, String v1, String k2, String v2, String k3, String v3,
                              String k4, String v4, String k5, String v5) {
        MapUtils map = of(k1, v1, k2, v2, k3, v3, k4, v4);
        map.put(k5, v5);
        return map;
    }

    public static MapUtils of(String k1, String v1, String k2, String v2, String k3, String v3,
                              String k4, String v4, String k5, String v5, String k6, String v6) {
        MapUtils map = of(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5);
        map.put(k6, v6);
        return map;
    }
}
