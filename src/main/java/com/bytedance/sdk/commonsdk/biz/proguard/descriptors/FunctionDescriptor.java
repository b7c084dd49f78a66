/*
 * Describes a function that is both callable and a member, with a settable set of overridden
 * functions, a kind, and a copy method that re-parents it with a new modality, visibility and
 * kind.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import java.util.Collection;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface FunctionDescriptor extends CallableDescriptor, MemberDescriptor {
	FunctionDescriptor getOriginalCopy();
	
	@Override
	public Collection<? extends FunctionDescriptor> getOverriddenDescriptors();
	
	public void setOverriddenDescriptors(Collection<? extends FunctionDescriptor> overriddenDescriptors);
	
	Kind getKind();
	
	FunctionDescriptor copy(
			DeclarationDescriptor newOwner,
			Modality modality,
			Visibility visibility,
			Kind kind,
			boolean copyOverrides
	);
	
	public enum Kind {
		DECLARATION,
		FAKE_OVERRIDE,
		DELEGATION,
		SYNTHESIZED;
		
		/**
		 * Only FAKE_OVERRIDE counts as not real; the other three kinds return true.
		 */
		public boolean isReal() {
			return this != FAKE_OVERRIDE;
		}
	}
}
