/*
 * Base type for modules, each launched by its own start() implementation.
 */
package com.rc.base;

public abstract class BaseModule {


    public abstract void start();
}
