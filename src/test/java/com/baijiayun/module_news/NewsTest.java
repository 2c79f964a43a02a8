/*
 * Checks the news screens for a logged-in user against the backend's data. The list for company 1
 * must show its article types and articles. The detail screen must load an article with its
 * comments, refuse an empty comment, post a comment, and toggle the favourite. The screens fill in
 * after setup returns, so each check on loaded text waits with Host.waitFor.
 */
package com.baijiayun.module_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baijiayun.module_news.activity.NewsDetailActivity;
import com.baijiayun.module_news.activity.NewsListActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void listShowsTheCompanysTypesAndArticles() {
        Host.login("13800000001", "123456");
        Intent intent = new Intent().putExtra(NewsListActivity.EXTRA_COMPANYID, 1);
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // Types and articles load separately, so each one is waited for. The assertFalse lines fix
        // which entries must not appear for company 1.
        Host.waitFor(() -> Host.texts(list).contains("培训动态"));
        assertTrue(Host.texts(list).contains("学习之星"));
        assertFalse(Host.texts(list).contains("企业新闻"));
        Host.waitFor(() -> Host.texts(list).contains("学习大学第三期培训圆满结束"));
        assertFalse(Host.texts(list).contains("本月学习之星名单公布"));
    }

    @Test
    public void anArticleOpensWithItsComments() {
        Host.login("13800000001", "123456");
        // The news id is passed as a string extra.
        Intent intent = new Intent().putExtra(NewsDetailActivity.EXTRA_NEWS_ID, "1");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.texts(detail).contains("学习大学第三期培训圆满结束"));
        assertTrue(Host.texts(detail).contains("恭喜各位学员结业！"));
    }

    @Test
    public void detailRefusesAnEmptyCommentThenCommentsAndCollects() {
        Host.login("13800000001", "123456");
        Intent intent = new Intent().putExtra(NewsDetailActivity.EXTRA_NEWS_ID, "3");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.texts(detail).contains("线下课签到流程说明"));

        detail.findViewById(R.id.send_txt).performClick();
        // The empty-comment refusal happens on the click, so the toast is read at once.
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.comment_edit)).setText("记住了，谢谢");
        detail.findViewById(R.id.send_txt).performClick();
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // The list must reach exactly one item, so article 3 starts with no comments.
        Host.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        Host.waitFor(() -> Host.texts(detail).contains("记住了，谢谢"));

        // The star toggles: the first click collects and the second cancels, each confirmed by its
        // own toast.
        detail.findViewById(R.id.iv_star).performClick();
        Host.waitFor(() -> "收藏".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.iv_star).performClick();
        Host.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
