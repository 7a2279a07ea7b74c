/*
 * Tests that publish posts, comments and tags by driving the app's screens through AppHarness
 * against its local test server, then read what arrived back out of the server's data. Most tests
 * sign in, open the community tab's add menu, follow each activity that a tap starts, fill its
 * fields and tap publish; publishUnderTheGamesTopic then picks the game's topic and returns the
 * stored post. Picked pictures are PNG files written to the cache directory and listed in the
 * a13.stub.photos system property. Device media comes from Robolectric's media shadows and the
 * shadow classes declared here, fed per path by deviceVideo. Several registrations outlive one
 * test (the property, EventBus catchers, the draft database), so each test undoes what it adds.
 */
package com.netease.avg.a13.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.event.GameTagSelectedEvent;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.fragment.dynamic.add.AddNormalUrlFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.topic.AddTopicCommentFragment;
import com.netease.avg.a13.fragment.topic.EditTopicTagFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import wseemann.media.FFmpegMediaMetadataRetriever;

/** Publishing posts from the community tab's add menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class PublishTest {

    /**
     * The harness for the test now running; tearDown closes it, and it stays null if a test fails
     * before building it.
     */
    private AppHarness app;

    /**
     * Runs after every test, passed or failed, so that one test's picture list and app can't leak
     * into the next.
     */
    @After
    public void tearDown() {
        // Cleared first, because the tests set it before taps that open a picker and a leftover
        // list would feed pictures to a later test.
        System.clearProperty("a13.stub.photos");
        if (app != null) {
            app.close();
        }
    }

    /**
     * A pictures-and-text post from the add menu, with a title, a mention and one picture, ends up
     * on the server, opens the new post, and shows in the community feed and in the user's
     * published posts after a new start.
     */
    @Test
    public void picTextPostIsPublished() throws Exception {
        // The harness is built but not launched here: openAddMenu signs in, and signing in
        // launches it.
        app = new AppHarness(AppHarness.sample().toString());
        AppHarness.tap(openAddMenu(), R.id.long_pics);
        Activity editing = app.follow();
        View editor = editing.getWindow().getDecorView();
        EditText title = (EditText) editor.findViewById(R.id.title_edit);
        // The title takes focus as the editor opens; the wait lets that settle before the text
        // goes in.
        AppHarness.waitFor("the title's keyboard", title::isFocused);
        title.setText("测试图文");
        RichTextEditor body = (RichTextEditor) editor.findViewById(R.id.rich_text);
        // A touch on the body moves the focus there from the title.
        body.focusedEditText.requestFocus();
        body.focusedEditText.setText("今天通关了，分享一下截图");
        AppHarness.tap(editor, R.id.add_at);
        app.follow();
        // The mention screen lists users; tapping this one is what the server later receives as
        // atUserIds [2].
        tapWhenShown("墨白");
        // One path, so the test then expects exactly one picture in the body.
        System.setProperty("a13.stub.photos", picture("a.png"));
        AppHarness.tap(editor, R.id.add_pic);
        pick(editing);
        // getPicNum counts pictures in the rich text body, so 1 here means the picked file was
        // inserted once.
        assertEquals(1, body.getPicNum());

        AppHarness.tap(editor, R.id.publish);
        // Publish opens the topic screen; this helper picks the game's topic there and returns the
        // stored post.
        JsonObject post = publishUnderTheGamesTopic();
        assertEquals("测试图文", post.get("title").getAsString());
        // Both ids come from the sample data: the game's topic is id 1 and the mentioned user id
        // 2, written as one-element JSON arrays.
        assertEquals("[1]", post.get("themeIds").toString());
        assertEquals("[2]", post.get("atUserIds").toString());
        // The body's picture was uploaded before publishing, so the post refers to it by its
        // upload URL and the content embeds that same URL in an img tag.
        String url = post.getAsJsonArray("imageInfo").get(0).getAsJsonObject().get("res").getAsString();
        assertTrue(url, url.startsWith("http://files.example/upload/"));
        assertTrue(post.get("content").getAsString().contains("<img src=\"" + url + "\""));

        // It opens the new post.
        assertEquals(ShareActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A new start shows it in the community, and the user center in one's published posts.
        app.controller.pause().stop().destroy();
        // The old main activity is destroyed first; launching again builds a fresh one, so the
        // feed and user center below are loaded anew from the server.
        app.launch();
        app.tap(R.id.community_layout);
        AppHarness.waitFor("the community feed", () -> AppHarness.shownTexts(app.root()).contains("测试图文"));
        app.tap(R.id.user_center_layout);
        AppHarness.waitFor("the user", () -> AppHarness.shownTexts(app.root()).contains("星野"));
        // The published-posts count in the user center opens the list of the user's own posts.
        app.tap(R.id.dynamic_num_layout);
        app.follow();
        AppHarness.waitFor("published posts", () -> AppHarness.shownTexts(app.root()).contains("测试图文"));
    }

    /** The editor's checks: a body of only spaces, or under 50 characters with no picture, is refused. */
    @Test
    public void editorRefusesEmptyOrShortBodyWithoutPictures() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        // The editor opens straight from the fragment manager, without signing in or going through
        // the add menu.
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new AddPicTextFragment());
        View editor = app.follow().getWindow().getDecorView();
        ((EditText) editor.findViewById(R.id.title_edit)).setText("只有标题");
        RichTextEditor body = (RichTextEditor) editor.findViewById(R.id.rich_text);
        // Three spaces: the check trims the body, so this counts as empty rather than as three
        // characters.
        body.focusedEditText.setText("   ");
        AppHarness.tap(editor, R.id.publish);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Six characters and no picture, under the fifty-character floor, so the second check
        // refuses it.
        body.focusedEditText.setText("不到五十个字");
        AppHarness.tap(editor, R.id.publish);
        assertEquals("正文字数不足50字，建议使用图片形式", ShadowToast.getTextOfLatestToast());
        // Neither refusal started any activity, so nothing went on to the topic screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Leaving an unfinished post saves it as a draft; the drafts list reopens and deletes it. */
    @Test
    public void draftIsSavedReopenedAndDeleted() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        AppHarness.tap(openAddMenu(), R.id.long_pics);
        Activity editing = app.follow();
        View editor = editing.getWindow().getDecorView();
        ((EditText) editor.findViewById(R.id.title_edit)).setText("草稿标题");
        RichTextEditor body = (RichTextEditor) editor.findViewById(R.id.rich_text);
        body.focusedEditText.setText("写了一半的正文");
        enoughFreeSpace();
        // Back on an unfinished post opens a popup; its save button then asks for confirmation in
        // a dialog.
        editing.onBackPressed();
        // Free space was registered just before, so the save passes the draft store's space check.
        AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.save);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        assertEquals("已保存至个人中心-草稿箱", ShadowToast.getTextOfLatestToast());
        assertTrue(editing.isFinishing());

        app.controller.pause().stop().destroy();
        app.launch();
        app.tap(R.id.user_center_layout);
        app.tap(R.id.topic_draft_layout);
        Activity list = app.follow();
        // The list shows the draft's title, its body and the count "(1)"; all three must be shown
        // before the test goes on.
        AppHarness.waitFor("the draft", () -> AppHarness.shownTexts(app.root()).containsAll(
                java.util.Arrays.asList("草稿标题", "写了一半的正文", "(1)")));
        // The row is looked up before the tap, because the editor it opens takes over app.root().
        View row = AppHarness.findText(app.root(), "草稿标题");
        app.tapText("草稿标题");
        View reopened = app.follow().getWindow().getDecorView();
        assertEquals("草稿标题", ((EditText) reopened.findViewById(R.id.title_edit)).getText().toString());
        RichTextEditor reopenedBody = (RichTextEditor) reopened.findViewById(R.id.rich_text);
        AppHarness.waitFor("the draft's body", () -> "写了一半的正文".equals(reopenedBody.getEditString()));

        // The title's own view doesn't take long presses, so the loop climbs parents up to the row
        // that does; it needs some ancestor to be long-clickable or it runs into a null parent.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        // The empty state's text, line break included, appears only once the last draft is gone.
        AppHarness.waitFor("the empty list", () -> AppHarness.shownTexts(list.getWindow().getDecorView()).contains("保存草稿和发送失败的动态\n将保存在这里"));
        // The store is checked directly as well, for the signed-in user, so the deletion reached
        // the database and not only the list.
        assertEquals(0, new TopicDraftDaoUtils(list).queryAll(com.netease.avg.a13.util.CommonUtil.getUserId()).size());
    }

    /** A draft is refused with under 20 MB free, and when the user holds 20 drafts already. */
    @Test
    public void draftIsRefusedWithoutSpaceOrWhenTheBoxIsFull() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new AddPicTextFragment());
        Activity editing = app.follow();
        ((EditText) app.root().findViewById(R.id.title_edit)).setText("存不下的草稿");
        // The save-draft button asks first; the confirmation's OK is what runs the checks.
        app.tap(R.id.save_draft);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        // No stats are registered yet, so the free space reads as too little and the save is
        // refused.
        assertEquals("内存不足，无法保存", ShadowToast.getTextOfLatestToast());

        enoughFreeSpace();
        TopicDraftDaoUtils drafts = new TopicDraftDaoUtils(editing);
        int user = com.netease.avg.a13.util.CommonUtil.getUserId();
        // Twenty drafts fill the box for this user; the 21st must then be refused even with space
        // to spare.
        for (int i = 0; i < 20; i++) {
            drafts.insertData(user, "d" + i, new com.netease.avg.a13.bean.TopicDetailBean.DataBean());
        }
        app.tap(R.id.save_draft);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        assertEquals("草稿箱已满", ShadowToast.getTextOfLatestToast());
        assertEquals(20, drafts.queryAll(user).size());
        // A refused draft leaves the editor open, so the user can still publish or change the
        // post.
        assertTrue(!editing.isFinishing());
        // The draft store outlives the test (the app's database manager is static).
        for (com.netease.avg.a13.db.entity.TopicDraftDataBean draft : drafts.queryAll(user)) {
            drafts.deleteItem(draft);
        }
    }

    /** The draft store asks for 20 MB free on the storage. */
    private static void enoughFreeSpace() {
        // With Robolectric's block size of 4096 bytes, 50000 free and available blocks give
        // 204,800,000 bytes, about 195 MB, well over the 20 MB asked for; both directories get
        // them so either one the app checks passes.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    /** A pictures post from the add menu, with a link and a game link in its text. */
    @Test
    public void picturesPostWithLinksIsPublished() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        View menu = openAddMenu();
        // Two paths joined by the platform's path separator, so two pictures are picked and the
        // post later carries two imageInfo entries.
        System.setProperty("a13.stub.photos", picture("a.png") + File.pathSeparator + picture("b.png"));
        AppHarness.tap(menu, R.id.pics);
        // Two screens open in turn after the tap; the second is the editor.
        app.follow();
        Activity editing = app.follow();
        EditText title = (EditText) app.root().findViewById(R.id.title_edit);
        AppHarness.waitFor("the title's keyboard", title::isFocused);
        title.setText("两张截图");
        RichTextEditor body = (RichTextEditor) app.root().findViewById(R.id.info_edit);
        body.focusedEditText.requestFocus();
        body.focusedEditText.setText("看这里：");
        // "看这里：" is four characters, so position 4 puts the cursor at its end, where the links are
        // inserted.
        body.focusedEditText.setSelection(4);

        app.tap(R.id.add_url);
        // The add-link popup offers an ordinary link or a game link; this opens the ordinary one.
        AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.add_normal_url);
        app.follow();
        ((EditText) app.root().findViewById(R.id.url_edit)).setText("https://wiki.example/echo");
        ((EditText) app.root().findViewById(R.id.title_edit)).setText("攻略");
        app.tap(R.id.publish);
        View editor = editing.getWindow().getDecorView();
        // The link screen has closed, so the editor's own root is used to reach its add-link
        // button again.
        AppHarness.tap(editor, R.id.add_url);
        AppHarness.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.add_product_url);
        app.follow();
        ((EditText) app.root().findViewById(R.id.search_text_edit)).setText("雾中");
        tapWhenShown("雾中古镇");

        AppHarness.tap(editor, R.id.publish);
        JsonObject post = publishUnderTheGamesTopic();
        // Type 2 marks a pictures post here, against 3 for video and 4 for voice below.
        assertEquals(2, post.get("type").getAsInt());
        assertEquals("两张截图", post.get("title").getAsString());
        assertEquals(2, post.getAsJsonArray("imageInfo").size());
        String content = post.get("content").getAsString();
        // The ordinary link keeps its address and title, and the game link shows as the game's
        // detail path and its name.
        assertTrue(content, content.contains("https://wiki.example/echo") && content.contains("攻略")
                && content.contains("/game/detail/2") && content.contains("雾中古镇"));
    }

    /** A link must start with http:// or https://; a blank title gives the link itself as its text. */
    @Test
    public void linkNeedsAWebAddress() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        LinkCatcher catcher = new LinkCatcher();
        org.greenrobot.eventbus.EventBus.getDefault().register(catcher);
        // The catcher is unregistered in finally so a failed assert can't leave it on the shared
        // default bus for later tests.
        try {
            A13FragmentManager.getInstance().startActivity(app.controller.get(), new AddNormalUrlFragment());
            Activity adding = app.follow();
            EditText url = (EditText) app.root().findViewById(R.id.url_edit);
            url.setText("wiki.example/echo");
            app.tap(R.id.publish);
            assertEquals("请输入正确的超链接地址", ShadowToast.getTextOfLatestToast());
            assertNull(catcher.link);
            // Upper-case scheme: the check accepts it, so it ignores case.
            url.setText("HTTPS://wiki.example/echo");
            ((EditText) app.root().findViewById(R.id.title_edit)).setText("   ");
            app.tap(R.id.publish);
            // With a blank title both the shown text and the link data are the address as typed,
            // case kept.
            assertEquals("HTTPS://wiki.example/echo", catcher.link.content);
            assertEquals("HTTPS://wiki.example/echo", catcher.link.data);
            assertTrue(adding.isFinishing());
        } finally {
            // EventBus.getDefault is process-wide, so an unregistered catcher would still receive
            // events in later tests.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * Receives the event the link screen posts on publish; link stays null until one arrives.
     */
    public static class LinkCatcher {
        InsertContentEvent link;

        /**
         * Subscribe marks the method EventBus calls, on the posting thread by default, for each
         * InsertContentEvent.
         */
        @org.greenrobot.eventbus.Subscribe
        public void onEvent(InsertContentEvent event) {
            link = event;
        }
    }

    /**
     * A video post: a device's HEVC video is converted to MP4, previewed, given a cover
     * frame and published with its GIF thumbnail. The device's media (its video list, tracks,
     * frames, decoder and JPEG encoder) is played by Robolectric's media shadows, fed here.
     */
    @Test
    @Config(shadows = {DeviceDecoder.class, DeviceJpeg.class, DeviceRetriever.class}, instrumentedPackages = "wseemann.media")
    public void videoPostIsConvertedCoveredAndPublished() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        // 4096 zero bytes: the file only has to exist, since its tracks, metadata and frames all
        // come from the shadows fed below.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        deviceVideo(video.getPath(), "video/hevc");
        // The media store then lists this one video with a duration of 6000 ms.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceVideos(video.getPath(), 6000L));
        AppHarness.tap(openAddMenu(), R.id.video);
        app.follow();
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) app.root().findViewById(R.id.recyclerView);
        // One video gives two cells in the grid; the video is the second, which is why the click
        // goes to index 1.
        AppHarness.waitFor("the device's video", () -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Activity preview = app.follow();
        // The preview receives the converted file's path, which the conversion wrote into the rich
        // text's video directory.
        String converted = preview.getIntent().getStringExtra("path");
        assertTrue(converted, converted.startsWith(com.netease.avg.a13.common.xrichtext.RichTextPaths.getVideoDir()));
        // The new file is registered too, now as AVC, so later reads of it (cover frames, size,
        // duration) find a track and metadata.
        deviceVideo(converted, "video/avc");
        app.tap(R.id.publish);
        Activity editing = app.follow();
        app.tap(R.id.add_pic);
        app.follow();
        android.widget.ImageView cover = (android.widget.ImageView) app.root().findViewById(R.id.choose_img);
        // The cover screen loads its first frame asynchronously; the wait ends once the image view
        // has a drawable.
        AppHarness.waitFor("the first frame", () -> cover.getDrawable() != null);
        app.tap(R.id.publish);
        ((EditText) editing.findViewById(R.id.title_edit)).setText("通关视频");
        AppHarness.tap(editing.getWindow().getDecorView(), R.id.publish);
        // On the machine's mobile data a video post asks first; 继续 goes on.
        JsonObject post = publishUnderTheGamesTopic(true);
        assertEquals(3, post.get("type").getAsInt());
        assertEquals("通关视频", post.get("title").getAsString());
        JsonObject info = post.getAsJsonArray("videoInfo").get(0).getAsJsonObject();
        for (String key : new String[]{"res", "cover", "thumbnail"}) {
            assertTrue(info.toString(), info.get(key).getAsString().startsWith("http://files.example/upload/"));
        }
        // Duration 6000 is the metadata's milliseconds, and width 64 the video's, both set by
        // deviceVideo.
        assertEquals(6000, info.get("duration").getAsInt());
        assertEquals(64, info.get("w").getAsInt());
    }

    /** A video whose size the device can't read: publishing it closes the progress and says so. */
    @Test
    public void aVideoThatCannotBeReadEndsItsProgressWithAMessage() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        app.tap(R.id.skip);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        // can_publish 1 lets the preview show publish; no deviceVideo call is made for this path,
        // so the device has nothing to read for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("path", video.getPath()).putExtra("can_publish", 1);
        ActivityController<VideoPreviewActivity> preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
        // The tap shows a progress dialog at once; the failing read then ends it asynchronously.
        preview.get().findViewById(R.id.publish).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Both waits are needed: the message alone would not show that the dialog was dismissed.
        AppHarness.waitFor("the failure's message", () -> "裁剪视频失败,换个视频试试".equals(ShadowToast.getTextOfLatestToast()));
        AppHarness.waitFor("the progress to close", () -> !progress.isShowing());
    }

    /** A 64x48 video of six seconds, as the device's media framework reads it from path. */
    private static void deviceVideo(String path, String mime) {
        // 64 by 48 pixels; each call registers one track, metadata and a decoder for the given
        // MIME type.
        MediaFormat format = MediaFormat.createVideoFormat(mime, 64, 48);
        // The format's duration is in microseconds, 6,000,000 of them for six seconds; the
        // retriever's below is 6000 in milliseconds.
        format.setLong(MediaFormat.KEY_DURATION, 6000000L);
        format.setInteger(MediaFormat.KEY_ROTATION, 0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "64000");
        // These are the values the app reads back as the video's width, height, bitrate and
        // duration.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff3366cc);
        // A single solid frame registered at time 1 for this path, which the retriever returns as
        // the video's frame.
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        // Input and output buffers of 512 bytes; the codec copies each input buffer to its output
        // unchanged.
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(512, 512, (in, out) -> out.put(in)));
    }

    /** The album refuses a video under two seconds and one that is no MP4, and opens nothing. */
    @Test
    public void albumRefusesShortOrNonMp4Videos() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        File shortClip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp4");
        File movie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mov");
        java.nio.file.Files.write(shortClip.toPath(), new byte[4096]);
        java.nio.file.Files.write(movie.toPath(), new byte[4096]);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                new DeviceVideos(shortClip.getPath(), 1500L, movie.getPath(), 6000L));
        AppHarness.tap(openAddMenu(), R.id.video);
        Activity album = app.follow();
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) app.root().findViewById(R.id.recyclerView);
        AppHarness.waitFor("the device's videos", () -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        AppHarness.waitFor("the short video's refusal", () -> "视频不符合要求".equals(ShadowToast.getTextOfLatestToast()));
        grid.getChildAt(2).performClick();
        AppHarness.waitFor("the MOV's refusal", () -> "请选择mp4格式的视频".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    /** The device's video list (the media store): path and duration (ms) pairs. */
    public static class DeviceVideos extends android.content.ContentProvider {
        /**
         * Path and duration values alternate, so rows must come in pairs.
         */
        private final Object[] rows;

        /**
         * Varargs let one test list several videos, e.g. a 1500 ms clip and a 6000 ms MOV give two
         * rows.
         */
        DeviceVideos(Object... pathsAndDurations) {
            this.rows = pathsAndDurations;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Each row adds two values, so the query must ask for exactly two columns, path then
            // duration; the selection, arguments and order are ignored and rows keep their given
            // order.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            // Steps by two: rows {a, 1500L, b, 6000L} yield the rows (a, 1500) and (b, 6000).
            for (int i = 0; i < rows.length; i += 2) {
                cursor.addRow(new Object[]{rows[i], rows[i + 1]});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The device's decoder: Robolectric's codec, whose output buffers are grey 64x48 YUV pictures. */
    @Implements(MediaCodec.class)
    public static class DeviceDecoder extends ShadowMediaCodec {
        /**
         * Every codec made under this shadow reports itself as an AVC decoder of 64x48 pictures in
         * the flexible YUV 4:2:0 colour format.
         */
        @Implementation
        protected MediaCodecInfo getCodecInfo() {
            return MediaCodecInfoBuilder.newBuilder().setName("device.decoder").setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 48))
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                            .build()).build();
        }

        @Implementation
        protected Image getOutputImage(int index) {
            return new GreyImage();
        }
    }

    /**
     * A 64x48 picture in YUV_420_888 whose three planes hold only the byte 0x80.
     */
    static class GreyImage extends Image {
        GreyImage() {
            // The image counts as valid until close clears the flag.
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return android.graphics.ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return 64;
        }

        @Override
        public int getHeight() {
            return 48;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }

        @Override
        public Plane[] getPlanes() {
            // Y at full size, then U and V at half width and height for 4:2:0: 3072 bytes, then
            // 768 and 768.
            return new Plane[]{plane(64, 48), plane(32, 24), plane(32, 24)};
        }

        private static Plane plane(final int width, int height) {
            // The row stride equals the width and the pixel stride is 1, so the buffer holds
            // exactly width times height bytes with no padding.
            final java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(width * height);
            // Every byte is 0x80, the same in all three planes.
            java.util.Arrays.fill(buffer.array(), (byte) 0x80);
            return new Plane() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public java.nio.ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }
    }

    /** The device's JPEG encoder of YUV pictures (Robolectric has none): their grey levels. */
    @Implements(android.graphics.YuvImage.class)
    public static class DeviceJpeg {
        /**
         * Robolectric injects the YuvImage this shadow stands in for, which gives the YUV data and
         * its width.
         */
        @org.robolectric.annotation.RealObject
        private android.graphics.YuvImage image;

        @Implementation
        protected boolean compressToJpeg(android.graphics.Rect rect, int quality, java.io.OutputStream stream) {
            // One ARGB pixel for each pixel of the crop rectangle, filled row by row.
            int[] pixels = new int[rect.width() * rect.height()];
            for (int i = 0; i < pixels.length; i++) {
                // Reads only the Y plane at the same spot: for a 64-wide image and rect at (0,0)
                // of width 64, i = 65 is row 1, column 1, byte 65; the & 0xff makes the byte
                // unsigned.
                int grey = image.getYuvData()[(rect.top + i / rect.width()) * image.getWidth() + rect.left + i % rect.width()] & 0xff;
                // Spreads the Y byte into red, green and blue at full alpha, e.g. 0x80 gives
                // 0xff808080.
                pixels[i] = 0xff000000 | grey * 0x010101;
            }
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /** The FFmpeg retriever's native library, which has no JVM build: the device's retriever gives its frames. */
    @Implements(FFmpegMediaMetadataRetriever.class)
    public static class DeviceRetriever {
        /**
         * Each shadowed retriever holds its own Android retriever, served by Robolectric's
         * ShadowMediaMetadataRetriever from what deviceVideo registered.
         */
        private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        /**
         * An empty method under this name replaces the class's static initializer in Robolectric,
         * so its static setup never runs on the JVM.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void setDataSource(String path) {
            retriever.setDataSource(path);
        }

        /**
         * Forwards the time and option unchanged, so frames come from the registered per-path
         * bitmaps.
         */
        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            return retriever.getFrameAtTime(timeUs, option);
        }

        @Implementation
        protected void release() throws java.io.IOException {
            retriever.release();
        }
    }

    /** A voice post: recorded (back is held meanwhile, under 5 s is refused), then published. */
    @Test
    public void voicePostIsRecordedAndPublished() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        // Recording needs the microphone permission granted up front, or the record tap would ask
        // for it instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppHarness.tap(openAddMenu(), R.id.voice);
        Activity recording = app.follow();
        // The first tap starts recording; back is then pressed and must not close the screen.
        app.tap(R.id.record_voice);
        recording.onBackPressed();
        assertTrue(!recording.isFinishing());
        // A second tap before five seconds is refused with this toast, and recording goes on.
        app.tap(R.id.record_voice);
        assertEquals("录制时间最短5s", ShadowToast.getTextOfLatestToast());
        TextView time = (TextView) app.root().findViewById(R.id.time);
        // Compares the shown time as text with "05:10", which orders correctly while both strings
        // have the same fixed digit layout.
        AppHarness.waitFor("five seconds", () -> time.getText().toString().compareTo("05:10") >= 0);
        app.tap(R.id.record_voice);
        // The third tap stopped the recording; publish opens the post screen where the title goes.
        app.tap(R.id.publish);
        app.follow();
        ((EditText) app.root().findViewById(R.id.title_edit)).setText("清唱一段");
        app.tap(R.id.publish);
        JsonObject post = publishUnderTheGamesTopic();
        assertEquals(4, post.get("type").getAsInt());
        assertEquals("清唱一段", post.get("title").getAsString());
        JsonObject audio = post.getAsJsonArray("audioInfo").get(0).getAsJsonObject();
        assertTrue(audio.toString(), audio.get("res").getAsString().startsWith("http://files.example/upload/")
                && audio.get("duration").getAsInt() >= 5000);
    }

    /** A comment written on a post is sent and kept under the post. */
    @Test
    public void commentIsAddedToAPost() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        signIn();
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new AddTopicCommentFragment(1));
        Activity commenting = app.follow();
        // The count before any tap, read from the server's data, to tell whether a comment was
        // added.
        int comments = app.server.data().getAsJsonArray("topicComments").size();
        // Publish stays dimmed, and sends nothing, while the comment is empty.
        app.tap(R.id.publish);
        assertEquals(comments, app.server.data().getAsJsonArray("topicComments").size());
        RichTextEditor body = (RichTextEditor) app.root().findViewById(R.id.rich_text);
        body.editText.setText("说得好，结局我也哭了");
        // The counter shows characters against 1000: 说得好 (3), the comma (1) and 结局我也哭了 (6) make
        // 10.
        assertEquals("10/1000", ((TextView) app.root().findViewById(R.id.text_num)).getText().toString());
        app.tap(R.id.publish);
        AppHarness.waitFor("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commenting.isFinishing());
        assertEquals(comments + 1, app.server.data().getAsJsonArray("topicComments").size());
        // The new comment is the last element of the server's list.
        JsonObject comment = last(app.server.data(), "topicComments");
        assertEquals(1, comment.get("topicId").getAsInt());
        assertTrue(comment.get("content").getAsString(), comment.get("content").getAsString().contains("说得好，结局我也哭了"));
    }

    /** A post's game tag is picked from one's played games or found by name, and handed back on OK. */
    @Test
    public void postTagIsPickedFromPlayedOrSearchedGames() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        signIn();
        TagCatcher catcher = new TagCatcher();
        org.greenrobot.eventbus.EventBus.getDefault().register(catcher);
        try {
            A13FragmentManager.getInstance().startActivity(app.controller.get(), new EditTopicTagFragment());
            Activity editing = app.follow();
            // OK stays dimmed, and does nothing, until a tag is chosen.
            app.tap(R.id.ok);
            assertTrue(!editing.isFinishing());
            tapWhenShown("雾中古镇");
            assertEquals("雾中古镇", ((TextView) app.root().findViewById(R.id.added_tag)).getText().toString());
            ((EditText) app.root().findViewById(R.id.edit_text)).setText("长安");
            tapWhenShown("长安夜雨");
            assertEquals("长安夜雨", ((TextView) app.root().findViewById(R.id.added_tag)).getText().toString());
            app.tap(R.id.ok);
            assertTrue(editing.isFinishing());
            // Id 4 and the name come from the sample data's game found by the search, the last one
            // tapped.
            assertEquals(4, catcher.tag.getId());
            assertEquals("长安夜雨", catcher.tag.getGameName());
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * Receives the tag handed back on OK; tag stays null until the event arrives.
     */
    public static class TagCatcher {
        GameHistoryBean.DataBean tag;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(GameTagSelectedEvent event) {
            tag = event.selectedTag;
        }
    }

    /**
     * Needs a non-empty array: on an empty one size minus one is -1 and get fails.
     */
    private static JsonObject last(JsonObject data, String key) {
        com.google.gson.JsonArray list = data.getAsJsonArray(key);
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** On the topic screen that publish opened: picks the game's topic, publishes, and gives the new post. */
    private JsonObject publishUnderTheGamesTopic() throws Exception {
        return publishUnderTheGamesTopic(false);
    }

    /**
     * Must be called while publish has just opened the topic screen, since it starts by following
     * that activity.
     */
    private JsonObject publishUnderTheGamesTopic(boolean confirmMobileData) throws Exception {
        app.follow();
        tapWhenShown("星之回响");
        app.tap(R.id.publish);
        // Only video posts ask about mobile data here; the positive button goes on with the
        // upload.
        if (confirmMobileData) {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppHarness.waitFor("the post", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back record 7 of the server's posts, where the tests expect the post just
        // published.
        return AppHarness.record(app.server.data(), "posts", 7);
    }

    /**
     * Waits until the text is shown under the current root before tapping it, since lists fill in
     * asynchronously.
     */
    private void tapWhenShown(String text) throws Exception {
        AppHarness.waitFor(text, () -> AppHarness.shownTexts(app.root()).contains(text));
        app.tapText(text);
    }

    /** Runs the picker that host started and hands its answer back to host. */
    public static void pick(Activity host) {
        // Takes the start-for-result request the host made; it must have made one, or there is no
        // intent to read.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(
                me.iwf.photopicker.PhotoPickerActivity.class, request).setup();
        // Whatever result code and intent the picker set during setup go back to the host as if
        // the picker had returned.
        shadowOf(host).receiveResult(request, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
        // Gives the host time to insert the picked pictures before the test checks them.
        AppHarness.settle(1500);
    }

    /** A small PNG file to pick. */
    public static String picture(String name) throws Exception {
        // Same name, same file: a second call overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Starts the app and signs in from the user center. */
    private void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        // Tapping the sign-in row signs in asynchronously; the wait ends on the app's own login
        // check.
        AppHarness.waitFor("signed in", () -> com.netease.avg.a13.util.AppTokenUtil.hasLogin());
    }

    /** Signs in, then opens the community tab's add menu. */
    private View openAddMenu() throws Exception {
        signIn();
        app.tap(R.id.community_layout);
        // This button opens the add menu as a popup window, the latest one the application has
        // shown.
        app.tap(R.id.animation_view1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        // The popup's content view is returned so tests can tap the menu's entries by id.
        return popup.getContentView();
    }
}
