package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

// Marker for descriptors that contain declarations
public interface DeclarationContainer extends DeclarationDescriptorWithSource {
}
