package com.jalmeto.weijuchuangxiang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without the binary rounding errors of plain double operations, e.g.
 * sub(1.1, 1.0) is 0.1 rather than 0.10000000000000009.
 */
public class MathUtils {
    /** Digits kept after the decimal point by divide. */
    private static final int DIVIDE_SCALE = 10;

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * v1 / v2, rounded half up to 10 decimal places. A zero divisor throws ArithmeticException.
     */
    public static double divide(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
