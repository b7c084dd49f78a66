/*
 * Forwards every call made on a dynamic proxy to the static ProxyInvoker.invoke. It passes along
 * the five values captured at construction, together with the proxy, the invoked method and its
 * arguments.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

public class ProxyInvocationHandler implements InvocationHandler {
    public final Class proxiedClass;
    public final Map handlerMap;
    public final Lazy lazyAdapter;
    public final Lazy lazyFactory;
    public final List interceptors;

    public ProxyInvocationHandler(Class proxiedClass, Map handlerMap, Lazy lazyAdapter, Lazy lazyFactory, List interceptors) {
        this.proxiedClass = proxiedClass;
        this.handlerMap = handlerMap;
        this.lazyAdapter = lazyAdapter;
        this.lazyFactory = lazyFactory;
        this.interceptors = interceptors;
    }

    /**
     * Holds no per-call state, so one handler serves every call on its proxy. For no-argument
     * methods the proxy passes args as null, and that null is forwarded unchanged.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ProxyInvoker.invoke(proxiedClass, handlerMap, lazyAdapter, lazyFactory, interceptors, proxy, method, args);
    }
}
