/*
 * Integer math helpers that use long arithmetic to detect overflow and Java's RoundingMode to
 * round. log2 and divide start from an exact floor or truncated result and, after a switch on the
 * rounding mode, step it to the rounded one. Bad input or overflow is rejected through
 * MathPreconditions with an exception. The public static arrays are precomputed lookup tables.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.math;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;

import java.math.RoundingMode;

public final class IntMath {
    public static final byte[] floorLog10Sqrt2 = new byte[]{9, 9, 9, 8, 8, 8, 7, 7, 7, 6, 6, 6, 6, 5, 5, 5, 4, 4, 4, 3, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0, 0, 0, 0};
    public static final int[] POWERS_OF_10 = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    public static final int[] sqrtPowersOf10 = new int[]{3, 31, 316, 3162, 31622, 316227, 3162277, 31622776, 316227766, 2147483647};
    /**
     * Factorials from 0! through 12!; 13! is 6227020800, which is above Integer.MAX_VALUE.
     */
    public static final int[] FACTORIALS = new int[]{1, 1, 2, 6, 24, 120, 720, 5040, 40320, 362880, 3628800, 39916800, 479001600};
    public static int maxSqrtTable[] = {Integer.MAX_VALUE, Integer.MAX_VALUE, 65536, 2345, 477, 193, 110, 75, 58, 49, 43, 39, 37, 35, 34, 34, 33};

    public static int log2(int i, RoundingMode roundingMode) {
        MathPreconditions.checkPositive("x", i);
        switch (roundingMode) {
            case UNNECESSARY:
                MathPreconditions.checkRoundingUnnecessary(isPowerOfTwo(i));
                return 31 - Integer.numberOfLeadingZeros(i);
            case DOWN:
            case FLOOR:
                return 31 - Integer.numberOfLeadingZeros(i);
            case UP:
            case CEILING:
                // Counting the bits of i - 1 rounds up and keeps exact powers exact: i = 9 gives
                // 32 - 28 = 4, while i = 8 gives 32 - 29 = 3.
                return 32 - Integer.numberOfLeadingZeros(i - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int iNumberOfLeadingZeros = Integer.numberOfLeadingZeros(i);
                return (31 - iNumberOfLeadingZeros) + isLessThan((-1257966797) >>> iNumberOfLeadingZeros, i);
            default:
                throw new AssertionError();
        }
    }

    public static boolean isPowerOfTwo(int x) {
        return (x > 0) & ((x & (x - 1)) == 0);
    }

    // Returns 1 when (i - i2) is negative, otherwise 0
    public static int isLessThan(int i, int i2) {
        return ~(~(i - i2)) >>> 31;
    }

    public static int checkedAdd(int a, int b) {
        return Ints.checkedCast(((long) a) + ((long) b));
    }

    public static int checkedMultiply(int a, int b) {
        // The exact product is formed in long and compared with its int truncation. For example,
        // 65536 * 65536 = 4294967296 truncates to 0, so checkNoOverflow throws
        // ArithmeticException.
        long result = (long) a * b;
        int val = (int) result;
        MathPreconditions.checkNoOverflow(val == result, "checkedMultiply", a, b);
        return val;
    }

    public static int divide(int p, int q, RoundingMode mode) {
        Preconditions.checkNotNull(mode);
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div;
        if (rem == 0) {
            return div;
        }
        // signum is 1 when p and q share a sign and -1 otherwise, because the XOR's sign bit
        // spreads to all bits; rounding moves div by this step.
        int signum = 1 | ((p ^ q) >> 31);
        boolean increment = false;
        switch (mode) {
            case UNNECESSARY:
                // A nonzero rem always reaches this point, so UNNECESSARY always throws
                // ArithmeticException.
                MathPreconditions.checkRoundingUnnecessary(rem == 0);
            case DOWN:
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int absRem = Math.abs(rem);
                // Compares |rem| with half of |q| without halving: the result is negative, zero or
                // positive as the remainder is below, at or above half.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                if (cmpRemToHalfDivisor == 0) {
                    // A tie moves div away from zero for HALF_UP, and for HALF_EVEN only when div
                    // is odd. divide(7, 2, HALF_EVEN) has div 3 and returns 4, while HALF_DOWN
                    // returns 3.
                    increment = (mode == RoundingMode.HALF_UP)
                            | ((div & 1) != 0 && mode == RoundingMode.HALF_EVEN);
                } else {
                    increment = cmpRemToHalfDivisor > 0;
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }
}
