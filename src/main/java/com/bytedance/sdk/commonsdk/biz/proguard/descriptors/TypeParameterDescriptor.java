package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.storage.StorageManager;
import com.bytedance.sdk.commonsdk.biz.proguard.types.KotlinType;
import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeConstructor;
import com.bytedance.sdk.commonsdk.biz.proguard.types.Variance;
import com.bytedance.sdk.commonsdk.biz.proguard.typesystem.TypeParameterMarker;

import java.util.List;

/**
 * The overrides below narrow the inherited return types.
 */
public interface TypeParameterDescriptor extends DeclarationDescriptorNonRoot, TypeParameterMarker {
	
	int getIndex();
	
	boolean isReified();
	
	boolean isCapturedFromOuterDeclaration();
	
	public StorageManager getStorageManager();
	
	Variance getVariance();
	
	public List<KotlinType> getUpperBounds();
	
	/**
	 * Narrowed, so getOriginal returns a TypeParameterDescriptor.
	 */
	@Override
	TypeParameterDescriptor getOriginal();
	
	@Override
	TypeConstructor getTypeConstructor();
}
