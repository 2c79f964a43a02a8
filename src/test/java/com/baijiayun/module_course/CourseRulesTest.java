/*
 * Drives several course-module parts directly under Robolectric, without opening a course screen.
 * It covers the drop-down filter menu wired to its adapter and listeners, the play-token service
 * against the backend's joined-course list, the view recycling of the year-row list adapter, and a
 * Parcel round trip of the live list data. The filter test builds the menu from anonymous
 * DropFilter trees. After each simulated click it checks the tab header text and the result the
 * done listener received. The token test empties the backend's joined courses first and restores
 * them in a finally block, so later tests see the seeded state again.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_course.adapter.CourseItemAdapter;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseItemListBean;
import com.baijiayun.module_course.bean.LiveMainListBean;
import com.baijiayun.module_course.bean.LiveMianListData;
import com.baijiayun.module_course.view.dropdown.DropDownMenu;
import com.baijiayun.module_course.view.dropdown.DropFilter;
import com.baijiayun.module_course.view.dropdown.DropFilterItem;
import com.baijiayun.module_course.view.dropdown.DropFilterResult;
import com.baijiayun.module_course.view.dropdown.DropMenuAdapter;
import com.baijiayun.xydx.Host;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The drop-down filter's picks turned into results, a chapter's play token by its kind, the year
 * rows of a course list and the live list's data through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {

    /**
     * Builds a filter node whose type is always 1 and whose children are the varargs. With no
     * child arguments, getChild returns an empty list; the test later relies on such a node being
     * picked on its first click, as with "全部".
     */
    private static DropFilter filter(int id, String title, DropFilter... child) {
        return new DropFilter() {
            public int getType() {
                return 1;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<? extends DropFilter> getChild() {
                // Arrays.asList wraps the varargs array in a fixed-size list, so the children keep
                // the order they were passed in.
                return Arrays.asList(child);
            }
        };
    }

    @Test
    public void picksOfEachTabGiveTheirIdsAndTitlesAndCloseTheMenu() {
        // setup() takes the activity through create, start and resume, so the content view set
        // next is attached to a live window.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.course_activity_course_list_type);
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        // The title listener below overwrites entries of this array and pushes the whole array
        // back to the menu; the assertions read the tab text, not this array.
        String[] titles = {"分类", "排序", "筛选"};
        // Three tabs. The first is a two-level tree: groups 0 and 10, where 10 has children 1 and
        // 3. The second and third tabs are flat lists. The leading constructor number is 2 only
        // for the tree tab.
        List<DropFilterItem> items = Arrays.asList(
                new DropFilterItem(2, Arrays.asList(filter(0, "全部"), filter(10, "通用能力", filter(1, "管理"), filter(3, "职场")))),
                new DropFilterItem(1, Arrays.asList(filter(0, "综合排序"), filter(2, "最热"))),
                new DropFilterItem(1, Collections.singletonList(filter(0, "全部"))));
        DropMenuAdapter adapter = new DropMenuAdapter(a, titles, items);
        menu.setMenuAdapter(adapter);
        // One-element arrays let the lambdas write values back, because captured locals must be
        // effectively final.
        int[] done = new int[1];
        DropFilterResult[] result = new DropFilterResult[1];
        adapter.setOnFilterDoneListener((position, r) -> {
            done[0] = position;
            result[0] = r;
            // Closing the menu inside the done listener is what turns the panels GONE after a
            // pick; the visibility asserts after each pick depend on it.
            menu.close();
        });
        adapter.setOnTitleListener((position, title, item) -> {
            titles[position] = title;
            menu.setPositionTitle(titles);
        });
        // Child 0 of the menu holds the tab headers. Child 1 holds the body, and the body's child
        // 1 contains the per-tab panels.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup body = (ViewGroup) menu.getChildAt(1);
        View panels = body.getChildAt(1);

        // The first click on a tab opens its panel; a second click on the same tab closes it.
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, panels.getVisibility());
        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, panels.getVisibility());

        tabs.getChildAt(0).performClick();
        // The tree tab's panel holds two ListViews. The left one lists the groups and the right
        // one lists the children of the chosen group.
        ViewGroup classify = (ViewGroup) ((ViewGroup) panels).getChildAt(0);
        ((ListView) classify.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) classify.getChildAt(1)).performItemClick(null, 1, 1);
        // Group position 1 (id 10) followed by child position 1 (id 3, "职场") gives a result from
        // tab 0 with parent 10 and id 3. The tab header then takes the child's title.
        assertEquals(0, done[0]);
        assertEquals(10, result[0].getParentID());
        assertEquals(3, result[0].getId());
        assertEquals("职场", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, panels.getVisibility());

        // a group without children, "全部", is a pick at once
        ((ListView) classify.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals(0, result[0].getId());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());

        ((ListView) ((ViewGroup) panels).getChildAt(1)).performItemClick(null, 1, 1);
        // Position 1 of the second tab is the node with id 2, so the done listener reports tab 1
        // and id 2.
        assertEquals(1, done[0]);
        assertEquals(2, result[0].getId());
        assertEquals("最热", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void eachChapterKindGetsItsTokenTypeOnceTheCourseIsJoined() {
        // getTokenType maps a known token-type constant to its label and maps an unknown value,
        // here 9, to the fallback label.
        assertEquals("2视频", CourseConstant.getTokenType(CourseConstant.TOKEN_TYPE_VIDEO));
        assertEquals("未知", CourseConstant.getTokenType(9));
        Host.login("13800000001", "123456");
        Robolectric.buildActivity(Activity.class).setup();
        CourseService service = HttpManager.newInstance().getService(CourseService.class);
        // the joined courses (user 1's seeded ones hold these chapters) are set aside, and put back after
        JsonArray joined = Host.backend().array("course", "joined"), kept = joined.deepCopy();
        while (joined.size() > 0) joined.remove(0);
        // The try block starts with no joined courses. deepCopy made kept independent of the
        // in-place clearing above, so the finally block can restore the seeded entries.
        try {
            // With nothing joined, asking for chapter 3001's token answers with status 400 instead
            // of data.
            assertEquals(400, service.getPlayToken("3001", CourseConstant.TYPE_USER).blockingFirst().getStatus());

            // Studying course 101 joins it. After that, chapters 1001, 1003, 3001 and 2001 each
            // return a token whose type matches the chapter's kind.
            service.study("101").blockingFirst();
            BjyToken vod = service.getPlayToken("1001", CourseConstant.TYPE_USER).blockingFirst().getData();
            assertEquals(CourseConstant.TOKEN_TYPE_VIDEO, vod.getType());
            assertEquals("vt-1001-a7c3", vod.getToken());
            assertEquals(CourseConstant.TOKEN_TYPE_AUDIO, service.getPlayToken("1003", CourseConstant.TYPE_USER).blockingFirst().getData().getType());
            BjyToken live = service.getPlayToken("3001", CourseConstant.TYPE_USER).blockingFirst().getData();
            assertEquals(CourseConstant.TOKEN_TYPE_LIVE, live.getType());
            // A live token must also carry a student code besides its type.
            assertNotNull(live.getStudent_code());
            BjyToken playback = service.getPlayToken("2001", CourseConstant.TYPE_USER).blockingFirst().getData();
            assertEquals(CourseConstant.TOKEN_TYPE_REPLY, playback.getType());
            assertEquals("pt-2001-77e0", playback.getToken());
        } finally {
            while (joined.size() > 0) joined.remove(0);
            // The array is refilled in place from the saved copy, so the same array object the
            // backend reads gets its seeded entries back whether the asserts passed or failed.
            joined.addAll(kept);
        }
    }

    @Test
    public void aRecycledYearRowListsItsOwnYearsCourses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // Two year rows with one course each. Gson's fromJson parses leniently, so the unquoted
        // keys and single quotes are accepted.
        CourseItemAdapter adapter = new CourseItemAdapter(Arrays.asList(
                gson.fromJson("{year: '2023', courseList: [{id: '1', title: '时间管理'}]}", CourseItemListBean.class),
                gson.fromJson("{year: '2024', courseList: [{id: '2', title: '高效沟通技巧'}]}", CourseItemListBean.class)), a);
        ListView years = new ListView(a);
        // A null convertView makes the adapter build a fresh row for position 0, the 2023 row.
        View row = adapter.getView(0, null, years);
        // Passing that row back as convertView for position 1 must return the same view, meaning
        // it is reused and not inflated again.
        assertEquals(row, adapter.getView(1, row, years));
        ListView courses = row.findViewById(R.id.courseitem_lv);
        // The nested course list of the reused row must now hold the 2024 course, which shows the
        // inner list is rebound and not left showing 2023's course.
        assertEquals("高效沟通技巧", ((CourseBean) courses.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void theLiveListWithCoursesGoesThroughAParcel() {
        LiveMainListBean course = new LiveMainListBean();
        course.setTitle("新员工入职必修");
        // LinkedHashMap keeps insertion order, and the single key matches the one entry of the
        // titles list.
        LinkedHashMap<String, List<LiveMainListBean>> map = new LinkedHashMap<>();
        map.put("03-10", Collections.singletonList(course));
        LiveMianListData data = new LiveMianListData();
        data.setMap(map);
        data.setTitles(Collections.singletonList("03-10"));
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before createFromParcel, because writing leaves
        // it at the end of the data.
        parcel.setDataPosition(0);
        assertEquals("新员工入职必修", LiveMianListData.CREATOR.createFromParcel(parcel).getMap().get("03-10").get(0).getTitle());
        // recycle returns the Parcel to the pool once the read is done.
        parcel.recycle();
    }
}
