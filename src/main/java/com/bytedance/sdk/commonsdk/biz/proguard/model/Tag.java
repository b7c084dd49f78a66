package com.bytedance.sdk.commonsdk.biz.proguard.model;

// Marker interface
public interface Tag {
}
