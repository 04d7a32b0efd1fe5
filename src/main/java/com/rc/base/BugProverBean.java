/*
 * Empty type whose instance BaseBean holds as its bug-protection slot.
 */
package com.rc.base;

public class BugProverBean {

}
