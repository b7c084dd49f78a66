/*
 * Describes a type parameter: its position, variance, upper bounds, reified and captured flags,
 * and the storage manager used with it. It also implements the type-system marker interface, and
 * narrows getOriginal and getTypeConstructor from the non-root parent.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;

import java.util.List;

public interface TypeParameterDescriptor extends DeclarationDescriptorNonRoot, TypeParameterMarker {
	
	int getIndex();
	
	boolean isReified();
	
	boolean isCapturedFromOuterDeclaration();
	
	public StorageManager getStorageManager();
	
	Variance getVariance();
	
	public List<KotlinType> getUpperBounds();
	
	@Override
	TypeParameterDescriptor getOriginal();
	
	@Override
	TypeConstructor getTypeConstructor();
}
