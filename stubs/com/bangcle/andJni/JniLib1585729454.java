/*
 * Stand-in for the Bangcle packer's generated class JniLib1585729454 (com.bangcle.andJni; not served). The
 * packer moved the bodies of the com.ralmetra methods that call it into packed native code, keyed by the
 * last (int) argument. Nothing of that is decoded or restored here: this class only lets those classes
 * compile and run, answering every call with the default value (nothing done, null, false).
 */
package com.bangcle.andJni;

public class JniLib1585729454 {
    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }

    public static boolean cZ(Object... args) {
        return false;
    }
}
