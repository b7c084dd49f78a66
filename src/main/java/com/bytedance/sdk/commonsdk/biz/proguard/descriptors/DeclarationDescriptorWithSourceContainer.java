/*
 * Gives a declaration access to the source element it came from.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

public interface DeclarationDescriptorWithSourceContainer extends DeclarationDescriptor {
	
	public SourceElement getSource();
}
