package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

/**
 * Both parents declare getVisibility, and this interface redeclares it.
 */
public interface MemberDescriptor extends DeclarationDescriptorWithSource, DeclarationDescriptorWithVisibility {
	public boolean isActual();
	
	public boolean isExpect();
	
	@Override
	public Visibility getVisibility();
	
	public boolean isExternal();
	
	Modality getModality();
}
