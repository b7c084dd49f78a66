package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

/**
 * The class a script compiles to.
 */
public interface ScriptDescriptor extends ClassDescriptor {
}
