/*
 * Answers an authorization check; isPass returns true on every call.
 */
package com.rc.auth;

public class Auther {


    public boolean isPass(){
        return true;
    }
}
