/*
 * Supplies the name every declaration descriptor carries.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named {
	
	public Name getName();
}
