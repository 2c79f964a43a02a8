package com.baijiayun.module_live.fragment;

/**
 * Declares an empty class with no members and no supertype.
 */
public class LiveNewsFragment {
}
