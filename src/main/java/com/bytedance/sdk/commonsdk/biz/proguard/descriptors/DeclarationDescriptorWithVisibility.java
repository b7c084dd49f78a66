/*
 * Adds a visibility to a declaration, shared by callables, members and classifiers.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface DeclarationDescriptorWithVisibility extends DeclarationDescriptor {
	
	public Visibility getVisibility();
}
