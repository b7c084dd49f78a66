package com.bytedance.sdk.commonsdk.biz.proguard.markers;

// Marker interface
public interface Marker { }
