/*
 * Walks from the main screen's fourth pager page to the logged-in teacher's live room, then to the
 * follows list, where one follow is removed and restored, and finally to the followed teacher's
 * room. Each step takes the routed intent, checks its target and builds that screen with it.
 * Host.routeHere is called again before the clicks whose routes are read. The backend's follows
 * array returns to a single entry by the end.
 */
package com.baijiayun.module_liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.module_liveroom.activity.LiveRoomActivity;
import com.baijiayun.module_liveroom.activity.MyFansListActivity;
import com.baijiayun.module_liveroom.activity.OthersLiveRoomActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The mine tab opens my live room; its page opens my follows, where following toggles; a teacher there opens their room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void myRoomOpensFollowsWhereFollowingTogglesAndATeachersRoom() {
        Backend backend = Host.backend();
        Host.login("13800000001", "123456");
        Host.routeHere();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.baijiayun.xydx.R.id.main_viewpager)).setCurrentItem(3);
        Fragment mine = main.getSupportFragmentManager().getFragments().get(3);
        Host.waitFor(() -> mine.getView() != null && mine.getView().findViewById(com.baijiayun.xydx.R.id.uiv_live_room) != null);
        Host.routeHere();
        mine.getView().findViewById(com.baijiayun.xydx.R.id.uiv_live_room).performClick();
        Intent open = Host.routed();
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
        assertTrue(Host.texts(room).contains("我的直播间"));
        // The own room's page URL carries user id 1 and isSelf=1.
        assertTrue(Page.last(room).contains("#/live-room/1/") && Page.last(room).endsWith("?android=true&isSelf=1"));

        // the page's "follows" link
        Page.call(room, "iOSAttentionOrFans", "1");
        Intent fans = Host.routed();
        assertEquals(MyFansListActivity.class.getName(), fans.getComponent().getClassName());
        MyFansListActivity list = Robolectric.buildActivity(MyFansListActivity.class, fans).setup().get();
        Host.waitFor(() -> Host.texts(list).contains("李四"));
        assertTrue(Host.texts(list).contains("我的关注"));
        assertTrue(Host.texts(list).contains("取消关注"));

        RecyclerView recycler = list.findViewById(R.id.rv_myfans_list);
        // Measuring and laying out the list gives it view holders, so item 0 can be clicked.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        View item = recycler.findViewHolderForAdapterPosition(0).itemView;
        // The same item view is clicked twice: the first click unfollows and empties the array,
        // and the second follows again and brings it back to one entry.
        item.findViewById(R.id.tv_follow).performClick();
        Host.waitFor(() -> backend.array("liveroom", "follows").size() == 0);
        item.findViewById(R.id.tv_follow).performClick();
        Host.waitFor(() -> backend.array("liveroom", "follows").size() == 1);

        Host.routeHere();
        // The avatar opens that teacher's room, whose URL carries id 2 and isSelf=0.
        item.findViewById(R.id.img_avatar).performClick();
        Intent others = Host.routed();
        assertEquals(OthersLiveRoomActivity.class.getName(), others.getComponent().getClassName());
        OthersLiveRoomActivity other = Robolectric.buildActivity(OthersLiveRoomActivity.class, others).setup().get();
        assertTrue(Host.texts(other).contains("李四的直播间"));
        assertTrue(Page.last(other).contains("#/live-room/2/") && Page.last(other).endsWith("isSelf=0"));
    }
}
