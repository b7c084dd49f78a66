/*
 * Links a declaration to its containing source file.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

public interface SourceElement {
	SourceFile getContainingFile();
	
	// Shared instance for declarations without a source
	SourceElement NO_SOURCE = new SourceElement() {
		@Override
		public SourceFile getContainingFile() {
			// Chains to the shared empty file, whose getName returns null.
			return SourceFile.NO_SOURCE_FILE;
		}
		
		@Override
		public String toString() {
			return "NO_SOURCE";
		}
	};
	
}
