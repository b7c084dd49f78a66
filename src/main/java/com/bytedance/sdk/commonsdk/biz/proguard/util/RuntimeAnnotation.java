/*
 * A marker meta-annotation with no members. It is kept at runtime, so reflection can find it on
 * the annotation types that carry it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
@SuppressWarnings("unused")
public @interface RuntimeAnnotation {
}
