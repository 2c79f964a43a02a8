/*
 * Drives a company's course list through its DropDownMenu and runs the keyword search screen. The
 * menu's first child is the tab row. Its second child holds the content, and the last child of
 * that holds the three filter panels at indexes 0 to 2: classify, sort and screen. Tests click a
 * tab, pick an item in its panel and wait for the RecyclerView to reload.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseListActivity;
import com.baijiayun.module_course.activity.CourseSearchActivity;
import com.baijiayun.module_course.view.dropdown.DropDownMenu;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A company's course list, filtered through the drop-down menu, and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    /**
     * Returns the container of the filter panels. Its visibility shows whether a panel is open.
     */
    private static ViewGroup panels(DropDownMenu menu) {
        ViewGroup body = (ViewGroup) menu.getChildAt(1);
        return (ViewGroup) body.getChildAt(body.getChildCount() - 1);
    }

    /**
     * The caller must make sure the view holder at i exists. Otherwise
     * findViewHolderForAdapterPosition gives null and the call throws.
     */
    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theListFiltersByScreenClassAndSortsAsPicked() {
        Host.login("13800000001", "123456");
        CourseListActivity a = Robolectric.buildActivity(CourseListActivity.class,
                new Intent().putExtra(CourseListActivity.EXTRA_COMPANY_ID, 1)).setup().visible().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Without filters, company 1 lists six courses.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());

        // 筛选 → 付费: the two paid courses
        tabs.getChildAt(2).performClick();
        assertEquals(android.view.View.VISIBLE, panels(menu).getVisibility());
        ListView screen = (ListView) panels(menu).getChildAt(2);
        // Picking item 2 of the screen panel filters to paid courses. It also closes the panel and
        // writes the picked label into tab 2.
        screen.performItemClick(null, 2, 2);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(android.view.View.GONE, panels(menu).getVisibility());
        assertEquals("付费", ((TextView) tabs.getChildAt(2)).getText().toString());

        // 排序 → 价格最低: 项目管理实战 (99) before 管理者进阶 (199)
        ListView sort = (ListView) panels(menu).getChildAt(1);
        // Item 3 of the sort panel orders by lowest price. The wait also needs a second view
        // holder so that title(rv, 1) can be read.
        sort.performItemClick(null, 3, 3);
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null && title(rv, 0).equals("项目管理实战"));
        assertEquals("管理者进阶", title(rv, 1));

        // 分类 → 通用能力 / 职场: no paid course there, the empty view shows
        ViewGroup classify = (ViewGroup) panels(menu).getChildAt(0);
        ((ListView) classify.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) classify.getChildAt(1)).performItemClick(null, 1, 1);
        // An empty result hides the RecyclerView, and tab 0 then shows the second-level class
        // name.
        Host.waitFor(() -> !rv.isShown());
        assertEquals("职场", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void aKeywordFindsTheCompanysCourses() {
        Host.login("13800000002", "654321");
        CourseSearchActivity a = Robolectric.buildActivity(CourseSearchActivity.class,
                new Intent().putExtra("id", 2)).setup().visible().get();
        EditText edit = a.findViewById(R.id.et_search);
        edit.setText("Android");
        // The search is started by the editor action with IME_ACTION_SEARCH, as the keyboard's
        // search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The item count alone doesn't mean a view holder exists yet, so title is read only once
        // one is there.
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Android 架构设计", title(rv, 0));
        assertTrue(rv.getAdapter().getItemCount() == 1);
    }
}
