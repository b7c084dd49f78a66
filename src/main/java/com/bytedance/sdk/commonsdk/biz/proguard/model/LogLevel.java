package com.bytedance.sdk.commonsdk.biz.proguard.model;

/**
 * Reordering entries changes ordinal() and compareTo results.
 */
public enum LogLevel {
    // enum entry
    LevelDebug,
    // enum entry
    LevelInfo,
    // enum entry
    LevelWarning,
    // enum entry
    LevelError,
    // enum entry
    LevelNone
}
