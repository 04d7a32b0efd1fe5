/*
 * Does add, subtract, multiply and divide on doubles through BigDecimal. Each operand is first
 * turned into its shortest decimal text by Double.toString, so 0.1 becomes exactly 0.1 instead of
 * its binary expansion. Add, subtract and multiply are not rounded, and every method except divide
 * turns its result back into a double. NaN or an infinite input makes the BigDecimal constructor
 * throw NumberFormatException.
 */
package com.veltanex.leyou_odp.feas.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, so that 0.1 + 0.2 is 0.3.
 */
public class CalcUtils {

    public static Double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static Double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** v1 / v2 rounded half up to 2 decimals. */
    public static BigDecimal divide(double v1, double v2) {
        // Example: 10 / 3 gives 3.33 and 2 / 3 gives 0.67. A v2 of zero throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 2, RoundingMode.HALF_UP);
    }
}
