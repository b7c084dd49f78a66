/*
 * Redeclares getContainingDeclaration for declarations that carry a source element.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

public interface DeclarationDescriptorWithSource extends DeclarationDescriptorWithSourceContainer {
	
	@Override
	public DeclarationDescriptor getContainingDeclaration();
}
