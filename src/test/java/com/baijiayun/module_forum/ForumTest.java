/*
 * Tests the circle screens against the backend's forum and point data, logged in as users 1 and 2.
 * It checks how the main circle tab lays out each post kind and who may delete a post. It also
 * checks that likes on a post and on a comment are stored, and that a comment sent after a reply
 * is stored as a plain comment. The last test covers the detail screen refusing a blank comment,
 * rejecting a reward above the balance, and moving points from reader to author. Tests that write
 * likes or comments record the array size first and trim back to it in finally.
 */
package com.baijiayun.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.module_forum.activity.ForumDetailActivity;
import com.baijiayun.module_point.activity.PointActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Scans the backend's point records for the user's integral balance. A user with no record
     * fails the test with an AssertionError.
     */
    private static int points(int user) {
        for (JsonElement u : Host.backend().array("point", "points")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user) return o.get("integral").getAsInt();
        }
        throw new AssertionError();
    }

    private static boolean liked(android.app.Activity screen, int id) {
        // A like icon counts as on when its drawable was created from forum_star_yes;
        // Robolectric's drawable shadow records the source resource id.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.forum_star_yes;
    }

    @Test
    public void circleTabListsThePostsEachKindInItsOwnPart() {
        Host.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.baijiayun.xydx.R.id.main_tab_circle).performClick();
        ViewPager pager = main.findViewById(com.baijiayun.xydx.R.id.main_viewpager);
        // Clicking the circle tab selects page 2 of the main pager.
        assertEquals(2, pager.getCurrentItem());
        Host.waitFor(() -> Host.texts(main).contains("高效沟通的三个习惯"));
        RecyclerView list = main.findViewById(R.id.rv_forum);
        // the three rows are taller than the test's screen: lay the list out to hold them
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // newest first: 3 video, 2 article, 1 pictures
        View video = list.findViewHolderForAdapterPosition(0).itemView;
        View article = list.findViewHolderForAdapterPosition(1).itemView;
        View pictures = list.findViewHolderForAdapterPosition(2).itemView;
        // Each kind shows only its own content block: video for post 3, the article block for post
        // 2, and text with pictures for post 1. The other blocks are GONE.
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_content_video).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ll_content_txt).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.ll_content_article).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.rl_content_video).getVisibility());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.ll_content_txt).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.ll_content_article).getVisibility());
        // only one's own post offers delete
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.img_delete).getVisibility());
        // the pictures post shows its picture, loaded from the stand-in
        ImageView picture = (ImageView) ((ViewGroup) pictures.findViewById(R.id.ngv_content)).getChildAt(0);
        // Waiting for a BitmapDrawable means the image load finished, not just that the image view
        // exists.
        Host.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void thePostsOwnLikeLikesThatPost() {
        Host.login("13800000001", "123456");
        // likes holds post likes and stars holds comment likes. Only the size of likes is saved,
        // because the finally block clears stars entirely.
        com.google.gson.JsonArray likes = Host.backend().array("forum", "fabulous");
        com.google.gson.JsonArray stars = Host.backend().array("forum", "comment_fabulous");
        int before = likes.size();
        try {
            ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class,
                    new Intent().putExtra(ForumDetailActivity.EXTRA_ID, "1")).setup().get();
            Host.waitFor(() -> Host.texts(detail).contains("今天完成了入职培训，收获满满！"));
            detail.findViewById(R.id.iv_like).performClick();
            // The icon flip shows only the screen's state; the next wait checks that the backend
            // stored the like for user 1 and post 1.
            Host.waitFor(() -> liked(detail, R.id.iv_like));
            Host.waitFor(() -> likes.toString().contains("{\"user_id\":1,\"life_id\":1}"));
            // a comment's like turns its icon and its count
            Host.waitFor(() -> Host.texts(detail).contains("恭喜！"));
            // findViewById returns the first img_stars in the view tree, which is the first
            // comment row's like.
            detail.findViewById(R.id.img_stars).performClick();
            Host.waitFor(() -> liked(detail, R.id.img_stars) && "1".equals(((TextView) detail.findViewById(R.id.tv_stars)).getText().toString()));
            // The video post 3 opens in its own detail activity with the same id extra, and its
            // like is stored in the same way.
            com.baijiayun.module_forum.activity.ForumDetailVideoActivity video = Robolectric.buildActivity(com.baijiayun.module_forum.activity.ForumDetailVideoActivity.class,
                    new Intent().putExtra(ForumDetailActivity.EXTRA_ID, "3")).setup().get();
            Host.waitFor(() -> Host.texts(video).contains("李四"));
            video.findViewById(R.id.iv_like).performClick();
            Host.waitFor(() -> liked(video, R.id.iv_like));
            Host.waitFor(() -> likes.toString().contains("{\"user_id\":1,\"life_id\":3}"));
        } finally {
            while (likes.size() > before) likes.remove(likes.size() - 1);
            while (stars.size() > 0) stars.remove(stars.size() - 1);
        }
    }

    @Test
    public void aCommentAfterAReplyIsNoReply() {
        Host.login("13800000001", "123456");
        com.google.gson.JsonArray all = Host.backend().array("forum", "comments");
        // The size before the test marks where this test's comments start; it is used both for the
        // index checks and for trimming afterwards.
        int before = all.size();
        try {
            ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class,
                    new Intent().putExtra(ForumDetailActivity.EXTRA_ID, "1")).setup().get();
            Host.waitFor(() -> Host.texts(detail).contains("恭喜！"));
            ((View) detail.findViewById(R.id.img_stars).getParent()).performClick();
            // Clicking the comment row, the parent of its like icon, makes the next sent comment a
            // reply to that comment. That is why the first stored comment carries a non-zero
            // comment_id.
            EditText edit = detail.findViewById(R.id.edt_comment);
            edit.setText("谢谢");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The success toast and the cleared field show the first send has finished before the
            // second one starts.
            Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && edit.getText().length() == 0);
            edit.setText("一起加油");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            Host.waitFor(() -> all.size() == before + 2);
            assertTrue(all.get(before).getAsJsonObject().get("comment_id").getAsInt() > 0);
            // The second comment is stored with comment_id 0, so the reply target is not kept
            // after one send.
            assertEquals(0, all.get(before + 1).getAsJsonObject().get("comment_id").getAsInt());
        } finally {
            while (all.size() > before) all.remove(all.size() - 1);
        }
    }

    @Test
    public void detailRefusesAnEmptyCommentPostsOneAndRewardsWithinThePointsTheScreenShows() {
        Host.login("13800000002", "654321");
        Intent intent = new Intent().putExtra(ForumDetailActivity.EXTRA_ID, "1");
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.texts(detail).contains("今天完成了入职培训，收获满满！"));
        Host.waitFor(() -> Host.texts(detail).contains("恭喜！"));

        EditText edit = detail.findViewById(R.id.edt_comment);
        // Sends a whitespace-only text; the screen must not report success for it.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Advancing and then running one wait with an always-true condition gives pending work a
        // turn, so a comment wrongly accepted would already have shown its toast.
        Host.advance(1);
        Host.waitFor(() -> true);
        assertFalse("评论成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView comments = detail.findViewById(R.id.rv_detail);
        // Row count before sending; exactly one new row is expected after a successful comment.
        int rows = comments.getAdapter().getItemCount();
        edit.setText("一起加油");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(() -> comments.getAdapter().getItemCount() == rows + 1);

        // Reads the balances of the reader (user 2) and of the post's author (user 1) before
        // rewarding.
        int mine = points(2), author = points(1);
        detail.findViewById(R.id.iv_reward).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A 200 reward is more than user 2 holds here, so the insufficient-points toast appears
        // and the balance stays unchanged.
        pop.getContentView().findViewById(R.id.tv_200).performClick();
        Host.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mine, points(2));

        detail.findViewById(R.id.iv_reward).performClick();
        // pop from the first opening is used again, so the second opening must show the same
        // PopupWindow instance.
        pop.getContentView().findViewById(R.id.tv_20).performClick();
        Host.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly 20 points move from user 2 to user 1.
        assertEquals(mine - 20, points(2));
        assertEquals(author + 20, points(1));

        // the points screen shows what the reward left
        PointActivity screen = Robolectric.buildActivity(PointActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.tv_point);
        Host.waitFor(() -> balance.getText().length() > 0);
        // The balance is shown with two decimals; for example, 80 remaining points appear as
        // "80.00".
        assertEquals(new DecimalFormat("0.00").format(mine - 20), balance.getText().toString());
    }
}
