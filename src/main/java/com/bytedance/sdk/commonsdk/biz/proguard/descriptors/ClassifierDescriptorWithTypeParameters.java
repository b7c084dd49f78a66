/*
 * Joins the non-root, visibility and member contracts for classifiers that declare their own type
 * parameters and may be inner.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import java.util.List;

public interface ClassifierDescriptorWithTypeParameters extends DeclarationDescriptorNonRoot, DeclarationDescriptorWithVisibility, MemberDescriptor, Substitutable<ClassifierDescriptorWithTypeParameters> {
	List<TypeParameterDescriptor> getDeclaredTypeParameters();
	
	boolean isInner();
	
}
