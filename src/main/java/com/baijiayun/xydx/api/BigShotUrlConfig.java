/*
 * Relative path templates for BigShotService; Retrofit fills each {id} from the matching @Path
 * argument.
 */
package com.baijiayun.xydx.api;

public interface BigShotUrlConfig {
    String BIGSHOT_INFO = "api/app/bigshotsay/detail/{id}";
    String VIDEO_TOKEN = "api/app/bigshotsay/video_token/{id}";
    String BIGSHOT_COLUMN = "api/app/bigshotsay/column";
    String COLLECT_BIGSHOT = "api/app/bigshotsay/collection/{id}";
    String DELETE_BIGSHOT = "api/app/bigshotsay/delete/{id}";
}
