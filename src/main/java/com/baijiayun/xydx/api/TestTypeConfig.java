/*
 * Four int constants, 1 to 4; SOURCE retention keeps the annotation out of class files.
 */
package com.baijiayun.xydx.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TestTypeConfig {
    int WJST = 1;
    int SJST = 2;
    int ALLJX = 3;
    int ERRJX = 4;
}
