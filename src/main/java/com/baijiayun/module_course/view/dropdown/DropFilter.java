/*
 * Contract for a dropdown filter tree node: a type code, an id, a title and child nodes.
 */
package com.baijiayun.module_course.view.dropdown;

import java.util.List;

public interface DropFilter {

    int getType();

    int getId();

    String getTitle();

    List<? extends DropFilter> getChild();
}
