package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.names.Name;

public interface Named {
	
	/**
	 * Returns a Name, not a String.
	 */
	public Name getName();
}
