/*
 * Drives the forum's picture, article and video post screens in Robolectric against the shared
 * backend, then checks the entry each one adds to the backend's forum posts array. Each test logs
 * in and records the array's size before it starts. newest waits for the publish toast and returns
 * the single entry added since then. The After hook trims the array back to the recorded size, so
 * no test sees another's posts. Screens are reached through ARouter routes, and uploaded files are
 * fetched back over HTTP and compared byte for byte with what was written.
 */
package com.baijiayun.module_forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_forum.activity.ForumPostActivity;
import com.baijiayun.module_forum.activity.ForumPostArticleActivity;
import com.baijiayun.module_forum.activity.ForumPostVideoActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * The tests read this array's size after publishing, so they rely on this reference showing
     * the posts the app adds.
     */
    private JsonArray posts;
    /**
     * Baseline count: newest expects exactly seeded + 1 entries, and dropNewPosts trims back to
     * this number.
     */
    private int seeded;

    @Before
    public void login() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        posts = Host.backend().array("forum", "posts");
        seeded = posts.size();
    }

    /**
     * New posts are appended, so only entries past seeded can come from the test, and they are
     * removed from the end; if none were added the loop does nothing.
     */
    @After
    public void dropNewPosts() {
        while (posts.size() > seeded) posts.remove(posts.size() - 1);
    }

    /**
     * Navigates by route path and asserts that the captured intent targets the expected class. It
     * then builds and sets up the activity with that same intent, so the route's extras reach the
     * screen.
     */
    private <T extends Activity> T open(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation();
        Intent intent = Host.routed();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes the bytes under the given name in the app's cache directory and replaces any earlier
     * file with that name.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Makes a blocking GET with a fresh client and returns the whole body, so uploads can be
     * compared with the bytes that were written.
     */
    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /**
     * Waits for the publish toast, then requires exactly one new entry; no new entry or two new
     * entries both fail the assertion. The last element is returned because posts are appended.
     */
    private JsonObject newest() {
        Host.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(seeded + 1, posts.size());
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    @Test
    public void picturePostIsUploadedAndLandsInTheFeedAnonymously() throws Exception {
        ForumPostActivity post = open("/forum/post_txt", ForumPostActivity.class);
        // Permissions are granted before the pick click, so the click can start the picker.
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        post.findViewById(R.id.iv_pick).performClick();
        // The picker must ask for content with multiple selection allowed, because two pictures
        // are returned below.
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // the picker hands back a file and a content URI
        Uri content = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The second picture is served through the shadow content resolver as the bytes {5, 6}.
        // The first is a plain file URI to four bytes, so both kinds of URI pass through the
        // upload.
        shadowOf(post.getContentResolver()).registerInputStream(content, new FileInputStream(file("b.jpg", new byte[]{5, 6})));
        ClipData picked = ClipData.newRawUri("pictures", Uri.fromFile(file("a.jpg", new byte[]{1, 2, 3, 4})));
        picked.addItem(new ClipData.Item(content));
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivers the two-item ClipData as the picker's OK result.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, result);
        RecyclerView pics = post.findViewById(R.id.rv_img);
        // The adapter reaching three items is the sign that the picked pictures have been taken
        // in.
        Host.waitFor(() -> pics.getAdapter().getItemCount() == 3);

        ((EditText) post.findViewById(R.id.edt_post)).setText("周末团建照片");
        // Ticking the box gives is_anonymity 1 below. The article test never ticks it and expects
        // 2.
        post.findViewById(R.id.cb_no_name).performClick();
        ((TopBarView) post.findViewById(R.id.top_bar_view)).getRightTextView().performClick();
        JsonObject p = newest();
        assertTrue(post.isFinishing());
        // Post type codes as asserted across the tests: 2 picture, 3 article, 1 video.
        assertEquals(2, p.get("type").getAsInt());
        assertEquals(1, p.get("is_anonymity").getAsInt());
        assertEquals("周末团建照片", p.get("content").getAsString());
        JsonArray urls = p.getAsJsonArray("image_path");
        // The message prints the whole URL array if the first URL is not an upload path.
        assertTrue(urls.toString(), urls.get(0).getAsString().contains("/files/uploads/"));
        // URL order follows pick order: the file URI's four bytes come first, the content URI's
        // two bytes second.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, fetch(urls.get(0).getAsString()));
        assertArrayEquals(new byte[]{5, 6}, fetch(urls.get(1).getAsString()));
    }

    @Test
    public void articleWithoutTitleIsRefusedThenPublished() throws Exception {
        ForumPostArticleActivity post = open("/forum/post_article", ForumPostArticleActivity.class);
        ((EditText) post.findViewById(R.id.et_card_content)).setText("每天复盘十分钟");
        TopBarView bar = post.findViewById(R.id.top_bar_view);
        // A first send with content but no title gives the failure toast, and the unchanged size
        // shows nothing was stored.
        bar.getRightTextView().performClick();
        Host.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(seeded, posts.size());

        ((EditText) post.findViewById(R.id.et_card_title)).setText("复盘的习惯");
        Thread.sleep(1100); // the send button takes one click a second
        bar.getRightTextView().performClick();
        JsonObject p = newest();
        assertEquals(3, p.get("type").getAsInt());
        assertEquals("复盘的习惯", p.get("title").getAsString());
        // Anonymity was never ticked, so the stored value is 2, not 1.
        assertEquals(2, p.get("is_anonymity").getAsInt());
    }

    @Test
    public void videoPostHandsItsFileAndCoverThroughTheUpload() throws Exception {
        ForumPostVideoActivity post = open("/forum/post_video", ForumPostVideoActivity.class);
        AlbumFile video = new AlbumFile();
        video.setPath(file("clip.mp4", new byte[]{9, 8, 7}).getAbsolutePath());
        video.setThumbPath(file("clip.jpg", new byte[]{5, 6}).getAbsolutePath());
        ArrayList<AlbumFile> chosen = new ArrayList<>();
        chosen.add(video);
        // Passes a one-file list to the album's static result callback, which the open video
        // screen receives with the clip path and its cover path.
        AlbumActivity.sResult.onAction(chosen);

        ((EditText) post.findViewById(R.id.edt_content)).setText("安全培训视频");
        post.findViewById(R.id.btn_post).performClick();
        JsonObject p = newest();
        assertEquals(1, p.get("type").getAsInt());
        // Both the video and its cover are fetched from their stored URLs to prove the two files
        // were uploaded separately.
        assertArrayEquals(new byte[]{9, 8, 7}, fetch(p.get("video_path").getAsString()));
        assertArrayEquals(new byte[]{5, 6}, fetch(p.get("video_image").getAsString()));
    }
}
