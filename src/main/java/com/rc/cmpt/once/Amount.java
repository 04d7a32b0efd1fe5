package com.rc.cmpt.once;

/**
 * 次数判定-定义器
 */

public class Amount {
    /**
     * 方法-判定是否固定次数
     * @param numberOfTimes 次数值
     * @return 只需要调用CountChecker的check方法，就会用该方法的方法判定返回值
     */
    public static CountChecker exactly(final int numberOfTimes) {
        // The count passes only when it equals numberOfTimes exactly; for example, exactly(1)
        // accepts 1 and rejects 0 and 2.
        return new CountChecker() {//调用该方法的对象是由该匿名类专门处理
            @Override public boolean check(int count) {
                return numberOfTimes == count;//相等满足条件
            }
        };
    }

    /**
     * 方法-判定次数是否多于给定次数
     * @param numberOfTimes 次数值
     * @return 只需要调用CountChecker的check方法，就会用该方法的方法判定返回值
     */
    public static CountChecker moreThan(final int numberOfTimes) {
        // Strict comparison: moreThan(3) rejects 3 and accepts 4.
        return new CountChecker() {//调用该方法的对象是由该匿名类专门处理
            @Override public boolean check(int count) {
                return count > numberOfTimes;//大于满足条件
            }
        };
    }

    /**
     * 方法-判定次数是否小于给定次数
     * @param numberOfTimes 次数值
     * @return 只需要调用CountChecker的check方法，就会用该方法的方法判定返回值
     */
    public static CountChecker lessThan(final int numberOfTimes) {
        // Strict comparison: lessThan(3) accepts 2 and rejects 3.
        return new CountChecker() {//调用该方法的对象是由该匿名类专门处理
            @Override public boolean check(int count) {
                return count < numberOfTimes;//小于满足条件
            }
        };
    }
}
