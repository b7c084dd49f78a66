/*
 * Supplies value equality, hashing and text for TypeProjection implementations, built only from
 * the interface accessors. Subclasses provide getType and the remaining methods. Equality accepts
 * any TypeProjection, so projections of different classes compare equal when their star flag,
 * variance kind and type all match.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;

public abstract class AbstractTypeProjection implements TypeProjection {

    @Override
    public abstract KotlinType getType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check is against the interface rather than this class, which lets unrelated
        // implementations compare equal.
        if (!(o instanceof TypeProjection)) return false;

        TypeProjection other = (TypeProjection)o;
        if (this.isStarProjection() != other.isStarProjection()) {
            return false;
        }
        if (this.getProjectionKind() != other.getProjectionKind()) {
            return false;
        }
        if (!this.getType().equals(other.getType())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.getProjectionKind().hashCode();
        // Types for which noExpectedType is true contribute a fixed 19 instead of their own hash,
        // and star projections contribute 17. For example, a star projection whose kind hashes to
        // h gives h * 31 + 17.
        if (TypeUtils.noExpectedType(this.getType())) {
            result = result * 31 + 19;
        } else {
            result = result * 31 + (this.isStarProjection()? 17 : this.getType().hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        // Invariant projections print only the type. Other kinds print the kind, a space, then the
        // type.
        if (this.isStarProjection()) {
            return "*";
        } else if (this.getProjectionKind() == Variance.INVARIANT) {
            return this.getType().toString();
        }else{
            return  this.getProjectionKind() + " " + this.getType();
        }
    }


}
