package com.bytedance.sdk.commonsdk.biz.proguard.update;

import com.obbevel.mygold.update.UpdateModel;

/**
 * 版本升级
 */
public interface UpdateApi {
    /**
     * 获取版本升级信息
     */
    @com.bytedance.sdk.commonsdk.biz.proguard.zl.f("/configs/checkUpdate/public")
    com.bytedance.sdk.commonsdk.biz.proguard.xl.d<UpdateModel> getUpdateInfo();
}
