/*
 * Root contract for declarations: each has a name, annotations, a containing declaration and an
 * original, and can dispatch itself to a visitor.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

public interface DeclarationDescriptor extends Named, Annotated {
	
	public DeclarationDescriptor getContainingDeclaration();
	
	public <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
	
	DeclarationDescriptor getOriginal();
}
