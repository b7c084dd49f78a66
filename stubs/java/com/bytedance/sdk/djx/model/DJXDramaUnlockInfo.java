// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXDramaUnlockInfo (not served): the app's answer to an unlock flow.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    private final long dramaId;
    private final int unlockCount;
    private final DJXDramaUnlockMethod method;
    private final boolean unlockAll;
    private final String message;
    private final boolean cancel;
    private final DJXUnlockModeType modeType;

    /**
     * @param unlockCount how many episodes, from the locked one on, the unlock opens
     * @param unlockAll   opens every episode of the drama
     * @param cancel      the app gives the unlock up; nothing is opened
     */
    public DJXDramaUnlockInfo(long dramaId, int unlockCount, DJXDramaUnlockMethod method, boolean unlockAll,
                              String message, boolean cancel, DJXUnlockModeType modeType) {
        this.dramaId = dramaId;
        this.unlockCount = unlockCount;
        this.method = method;
        this.unlockAll = unlockAll;
        this.message = message;
        this.cancel = cancel;
        this.modeType = modeType;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public DJXDramaUnlockMethod getMethod() {
        return method;
    }

    public boolean isUnlockAll() {
        return unlockAll;
    }

    public boolean isCancel() {
        return cancel;
    }

    @Override
    public String toString() {
        return "DJXDramaUnlockInfo{dramaId=" + dramaId + ", unlockCount=" + unlockCount + ", method=" + method
                + ", unlockAll=" + unlockAll + ", message=" + message + ", cancel=" + cancel + ", modeType=" + modeType + "}";
    }
}
