/*
 * Visitor over the descriptor kinds: DeclarationDescriptor.accept takes one of these visitors plus
 * a data value of type D and returns the visitor's result of type R. Because R and D are free, one
 * visitor can compute a value, collect into the data object, or both. Each method handles one kind
 * of descriptor, from modules and package fragments down to parameters, type parameters and
 * property accessors.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;

public interface DescriptorVisitor<R, D> {
	
	public R visitParameterDescriptor(ParameterDescriptor descriptor, D data);
	
	public R visitModuleDeclaration(ModuleDescriptor descriptor, D data);
	
	public R visitClassDescriptor(ClassDescriptor descriptor, D data);
	
	public R visitConstructorDescriptor(ConstructorDescriptor constructorDescriptor, D data);
	
	public R visitScriptDescriptor(ScriptDescriptor scriptDescriptor, D data);
	
	public R visitPropertyDescriptor(PropertyDescriptor descriptor, D data);
	
	public R visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, D data);
	
	public R visitReceiverParameterDescriptor(ReceiverParameterDescriptor descriptor, D data);
	
	public R visitTypeParameterDescriptor(TypeParameterDescriptor descriptor, D data);
	
	public R visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, D data);
	
	public R visitPropertySetterDescriptor(PropertySetterDescriptor descriptor, D data);
	
	public R visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, D data);
	
	/**
	 * Called for function-like descriptors, the common parent that PropertyDescriptor extends.
	 */
	public R visitFunctionLikeDescriptor(FunctionLikeDescriptor descriptor, D data);
	
}
