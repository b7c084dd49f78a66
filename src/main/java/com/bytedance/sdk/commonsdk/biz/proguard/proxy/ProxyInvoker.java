package com.bytedance.sdk.commonsdk.biz.proguard.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

/**
 * Runs one call on a proxy of ProxyInvocationHandler: Object's own methods answer for the proxy,
 * every other method goes to the handler registered for it in the handler map (by method, else by
 * name), through the interceptors that are handlers themselves.
 */
final class ProxyInvoker {
    private ProxyInvoker() {
    }

    static Object invoke(Class proxiedClass, Map handlerMap, Lazy lazyAdapter, Lazy lazyFactory, List interceptors,
                         Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return proxiedClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        Object handler = handlerMap.get(method);
        if (handler == null) {
            handler = handlerMap.get(method.getName());
        }
        if (!(handler instanceof InvocationHandler)) {
            throw new UnsupportedOperationException(proxiedClass.getName() + "." + method.getName());
        }
        try {
            if (interceptors != null) {
                for (Object interceptor : interceptors) {
                    if (interceptor instanceof InvocationHandler) {
                        ((InvocationHandler) interceptor).invoke(proxy, method, args);
                    }
                }
            }
            return ((InvocationHandler) handler).invoke(proxy, method, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
