/*
 * Adds nothing; implementing it inherits TaskHttpConfig's address constants.
 */
package com.baijiayun.xydx.api;

public interface TaskConfig extends TaskHttpConfig {

}
