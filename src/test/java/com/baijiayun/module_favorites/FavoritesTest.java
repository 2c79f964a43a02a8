package com.baijiayun.module_favorites;

import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.baijiayun.module_favorites.activity.FavoritesActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void tabsListWhatTheUserCollected() {
        Host.login("13800000001", "123456");
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", 1);
        mark.addProperty("life_id", 2);
        Host.backend().array("forum", "collections").add(mark);

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(favorites).contains("高效沟通技巧"));
        assertFalse(Host.texts(favorites).contains("时间管理"));

        ((ViewPager) favorites.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.waitFor(() -> Host.texts(favorites).contains("高效沟通的三个习惯"));
        assertFalse(Host.texts(favorites).contains("今天完成了入职培训，收获满满！"));
    }
}
