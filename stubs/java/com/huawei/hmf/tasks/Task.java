// Stand-in for Huawei HMF's com.huawei.hmf.tasks.Task (not served): the outcome of one job, read by the app's tasks.* helpers.
package com.huawei.hmf.tasks;

import com.bytedance.sdk.commonsdk.biz.proguard.tasks.OnCompleteListener;
import com.bytedance.sdk.commonsdk.biz.proguard.tasks.OnFailureListener;
import com.bytedance.sdk.commonsdk.biz.proguard.tasks.OnSuccessListener;

/**
 * A job that ends once, either with a result or with an exception. Listeners added before the end
 * are called when it ends; listeners added after it are called at once.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    /**
     * True once the job ended with a result rather than an exception.
     */
    public abstract boolean isSuccessful();

    /**
     * The result of a successful job. Throws while the job runs, and wraps the exception of a
     * failed one.
     */
    public abstract TResult getResult();

    /**
     * The exception a failed job ended with; null otherwise.
     */
    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
