/*
 * Names a source file; NO_SOURCE_FILE returns null from getName, so callers must expect a null
 * name.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

public interface SourceFile {
	SourceFile NO_SOURCE_FILE = new SourceFile() {
		
		@Override
		public String getName() {
			return null;
		}
		
	};
	
	public String getName();
}
