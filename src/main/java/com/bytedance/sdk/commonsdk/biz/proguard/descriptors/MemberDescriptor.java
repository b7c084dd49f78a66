/*
 * Member contract adding expect, actual and external flags and a modality, with visibility
 * redeclared from the visibility parent.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface MemberDescriptor extends DeclarationDescriptorWithSource, DeclarationDescriptorWithVisibility {
	public boolean isActual();
	
	public boolean isExpect();
	
	@Override
	public Visibility getVisibility();
	
	public boolean isExternal();
	
	Modality getModality();
}
