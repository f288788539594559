/*
 * Declares one callback that takes no arguments and returns nothing.
 */
package com.brideria.shortvideo.common.utils;

public interface OnSimpleListener {
    void doSomething();
}
