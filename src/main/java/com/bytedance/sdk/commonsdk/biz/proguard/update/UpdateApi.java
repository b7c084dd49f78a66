package com.bytedance.sdk.commonsdk.biz.proguard.update;

import com.obbevel.mygold.update.UpdateModel;

/**
 * 版本升级
 */
public interface UpdateApi {
    /**
     * 获取版本升级信息
     */
    @retrofit2.http.GET("/configs/checkUpdate/public")
    retrofit2.Call<UpdateModel> getUpdateInfo();
}
