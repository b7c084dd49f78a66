package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.scopes.MemberScope;
import com.bytedance.sdk.commonsdk.biz.proguard.types.SimpleType;
import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeSubstitution;

import java.util.Collection;
import java.util.List;

/**
 * The overrides below only narrow the inherited return types.
 */
public interface ClassDescriptor extends DeclarationContainer, ClassifierDescriptorWithTypeParameters {
	
	@Override
	DeclarationDescriptor getContainingDeclaration();
	
	@Override
	SimpleType getDefaultType();
	
	@Override
	List<TypeParameterDescriptor> getDeclaredTypeParameters();
	
	@Override
	Modality getModality();
	
	@Override
	Visibility getVisibility();
	
	ClassKind getKind();
	
	ValueClassRepresentation<SimpleType> getValueClassRepresentation();
	
	boolean isCompanionObject();
	
	boolean isData();
	
	boolean isInline();
	
	boolean isValue();
	
	boolean isFun();
	
	/**
	 * Narrowed, so getOriginal returns a ClassDescriptor without a cast.
	 */
	@Override
	public ClassDescriptor getOriginal();
	
	MemberScope getStaticScope();
	
	ReceiverParameterDescriptor getThisAsReceiverParameter();
	
	MemberScope getUnsubstitutedMemberScope();
	
	MemberScope getUnsubstitutedInnerClassesScope();
	
	/**
	 * Takes a substitution; the Unsubstituted variants above take none.
	 */
	MemberScope getMemberScope(TypeSubstitution typeSubstitution);
	
	List<ReceiverParameterDescriptor> getContextReceivers();
	
	ClassConstructorDescriptor getConstructor();
	
	Collection<ClassConstructorDescriptor> getConstructors();
	
	ClassDescriptor getCompanionObjectDescriptor();
	
	Collection<ClassDescriptor> getSealedSubclasses();
}
