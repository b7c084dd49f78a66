/*
 * Default methods let an implementer track RxJava subscriptions in the CompositeDisposable it
 * returns from getCompositeDisposable. Adding and removing return silently when that container or
 * the disposable is null. unDispose clears and disposes every tracked subscription but keeps the
 * container usable for later additions.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public interface DisposableOwner {

    default void addDispose(Disposable disposable) {
        if (getCompositeDisposable()== null || disposable == null)
            return;
        getCompositeDisposable().add(disposable);
    }

    default void removeDispose(Disposable disposable) {
        if (getCompositeDisposable()== null || disposable == null)
            return;
        getCompositeDisposable().remove(disposable);
    }

    default void unDispose() {
        Log.i("xxq", "unDispose: ");
        if (getCompositeDisposable() != null) {
            getCompositeDisposable().clear();
        }
    }

    CompositeDisposable getCompositeDisposable();
}
