/*
 * Reports a user's chosen option as a string together with an int type.
 */
package com.baijiayun.xydx.call;

public interface OptionCall {
    void getUserSelectOption(String option, int type);
}
