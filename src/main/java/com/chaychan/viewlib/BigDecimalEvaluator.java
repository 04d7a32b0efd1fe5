/*
 * Interpolates BigDecimal animation values as start + (end - start) * fraction, so going from 10
 * to 20 at fraction 0.25 gives 12.5.
 */
package com.chaychan.viewlib;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

class BigDecimalEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        BigDecimal startFloat = (BigDecimal) startValue;
        BigDecimal endFloat = (BigDecimal) endValue;
        BigDecimal minus = endFloat.subtract(startFloat);
        // The fraction is converted through its string form, so 0.25f becomes exactly 0.25.
        BigDecimal multiply = minus.multiply(new BigDecimal("" + fraction));
        return  startFloat.add(multiply);
    }


}
