/*
 * No-argument callback that lets the owner of a password input react once entry is complete.
 */
package com.veltanex.leyou_odp.feas.listener;

/** the last digit of the password was typed. */
public interface OnPasswordInputFinish {
    void inputFinish();
}
