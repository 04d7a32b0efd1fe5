/*
 * Tests an integer count against a fixed condition, returning true when it holds.
 */
package com.rc.cmpt.once;

/**
 * 次数判定-数据载体
 */
public interface CountChecker {//实现由Amount中的各个方法提供
    boolean check(int count);
}
