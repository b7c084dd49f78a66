/*
 * Argument and result checks used by IntMath that throw on violation. checkPositive rejects zero
 * and negative values with IllegalArgumentException and otherwise returns the value; the other two
 * checks throw ArithmeticException. Each builds its message only on failure.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.math;

public final class MathPreconditions {

    public static int checkPositive(String role, int x) {
        if (x <= 0) {
            // The capacity is the role length plus room for the fixed text and the number; role x
            // with value -5 yields "x (-5) must be > 0".
            StringBuilder sb = new StringBuilder(String.valueOf(role).length() + 26);
            sb.append(role);
            sb.append(" (");
            sb.append(x);
            sb.append(") must be > 0");
            throw new IllegalArgumentException(sb.toString());
        }
        return x;
    }

    public static void checkRoundingUnnecessary(boolean z) {
        if (!z) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    public static void checkNoOverflow(boolean expression, String methodName, int a, int b) {
        if (!expression) {
            StringBuilder sb = new StringBuilder(String.valueOf(methodName).length() + 36);
            sb.append("overflow: ");
            sb.append(methodName);
            sb.append("(");
            sb.append(a);
            sb.append(", ");
            sb.append(b);
            sb.append(")");
            throw new ArithmeticException(sb.toString());
        }
    }

}
