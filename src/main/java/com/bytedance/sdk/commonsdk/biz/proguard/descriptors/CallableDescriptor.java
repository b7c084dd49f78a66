/*
 * Declares the read-only view of a callable declaration: its receivers, value and type parameters,
 * return type and overridden declarations, plus a keyed lookup of extra data through the nested
 * key type.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ParameterDescriptor;

public interface CallableDescriptor extends DeclarationDescriptorWithSource, DeclarationDescriptorWithVisibility, Substitutable<CallableDescriptor> {
	
	public ReceiverParameterDescriptor getDispatchReceiverParameter();
	
	public ReceiverParameterDescriptor getExtensionReceiverParameter();
	
	List<ReceiverParameterDescriptor> getContextReceiverParameters();
	
	boolean hasSynthesizedParameterNames();
	
	List<ParameterDescriptor> getValueParameters();
	
	List<TypeParameterDescriptor> getTypeParameters();
	
	KotlinType getReturnType();
	
	<V> V getUserData(UserDataKey<V> key);
	
	public Collection<? extends CallableDescriptor> getOverriddenDescriptors();
	
	public CallableDescriptor getOriginalCallable();
	
	/**
	 * Key type for getUserData; its type argument ties each key to the value type that the lookup
	 * returns.
	 */
	interface UserDataKey<V> {}
}
