package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

public interface DeclarationDescriptorWithVisibility extends DeclarationDescriptor {
	
	/**
	 * Redeclared here; several subinterfaces declare it again.
	 */
	public Visibility getVisibility();
}
