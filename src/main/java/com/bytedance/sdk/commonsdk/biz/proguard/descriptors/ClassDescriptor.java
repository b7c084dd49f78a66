/*
 * Describes a class declaration: its kind, modality, visibility and flags such as companion, data,
 * inline, value and fun, together with the scopes that hold its members. Several methods from the
 * parent interfaces are redeclared here with narrower return types, so a caller holding a class
 * gets a class back from getOriginal and a simple type from getDefaultType.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueClassRepresentation;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;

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
	
	@Override
	public ClassDescriptor getOriginal();
	
	MemberScope getStaticScope();
	
	ReceiverParameterDescriptor getThisAsReceiverParameter();
	
	MemberScope getUnsubstitutedMemberScope();
	
	MemberScope getUnsubstitutedInnerClassesScope();
	
	/**
	 * Unlike the two unsubstituted scopes, this one takes a substitution, so member types can be
	 * seen with type arguments applied.
	 */
	MemberScope getMemberScope(TypeSubstitution typeSubstitution);
	
	List<ReceiverParameterDescriptor> getContextReceivers();
	
	ClassConstructorDescriptor getConstructor();
	
	Collection<ClassConstructorDescriptor> getConstructors();
	
	ClassDescriptor getCompanionObjectDescriptor();
	
	Collection<ClassDescriptor> getSealedSubclasses();
}
