/*
 * Declares an empty class with no members and no supertype.
 */
package com.baijiayun.module_live.activity;

public class CourseCreateActivity {
}
