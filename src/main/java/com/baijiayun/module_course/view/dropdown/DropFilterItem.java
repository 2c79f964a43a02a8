/*
 * Plain DropFilter holding a type code and a child list, which are the only two values its
 * constructor sets.
 */
package com.baijiayun.module_course.view.dropdown;

import java.util.List;

public class DropFilterItem implements DropFilter {

    public static final int TYPE_SINGLE = 1;

    public static final int TYPE_DOUBLE = 2;

    public static final int TYPE_MULTI = 3;

    private int type;

    private int id;

    private String title;

    private List<? extends DropFilter> child;


    /**
     * id and title are never assigned here, so getId returns 0 and getTitle returns null for every
     * instance.
     */
    public DropFilterItem(int type, List<? extends DropFilter> child) {
        this.type = type;
        this.child = child;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<? extends DropFilter> getChild() {
        return child;
    }
}
