package com.obbevel.mygold.update;

/**
 * Answer of UpdateApi.getUpdateInfo. updateStatus holds an UpdateStatus value.
 */
public class UpdateModel {
    public int updateStatus;
    public String modifyContent; // 更新内容, html
    public String downloadUrl;
}
