/*
 * Runs the publish flow through the real PictureSelectActivity and checks what gets stored. It
 * also covers the refusals for missing text or picture, the settings cache size and clearing,
 * feedback kept in a preference, and the about screen. Native graphics make Bitmap decode and
 * scale with real pixel sizes. idle advances the main looper so delayed finishes can be timed:
 * each screen that accepts input finishes between 1400 and 1500 ms after the tap.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.activity.AboutActivity;
import com.base.app.activity.FeedBackActivity;
import com.base.app.activity.PublishActivity;
import com.base.app.activity.SettingActivity;
import com.base.bean.FunnyContent;
import com.base.bean.FunnyImg;
import com.base.tools.SQLiteManager;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishSettingsTest extends ImportWait {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Writes the given number of zero bytes, so the file's size is known exactly.
     */
    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /** Taps the picture, runs PictureSelectActivity and answers its picker; hands its result to publish. */
    private static PictureSelectActivity pick(PublishActivity publish, int resultCode, Intent picked) {
        publish.findViewById(R.id.imageV).performClick();
        // PublishActivity starts PictureSelectActivity under request code 21.
        ShadowActivity.IntentForResult select = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(21, select.requestCode);
        assertEquals(PictureSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        PictureSelectActivity selector = Robolectric.buildActivity(PictureSelectActivity.class, select.intent).setup().get();
        // The selector in turn asks for any image through ACTION_GET_CONTENT. Its answer is fed
        // back, the selector must finish, and its result code and intent are relayed to
        // PublishActivity.
        Intent picker = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(selector).receiveResult(picker, resultCode, picked);
        assertTrue(selector.isFinishing());
        shadowOf(publish).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return selector;
    }

    private static void publish(PublishActivity publish, String text) {
        ((TextView) publish.findViewById(R.id.text_feedback_content)).setText(text);
        publish.findViewById(R.id.btn_feedback).performClick();
    }

    @Test
    public void publishesAPickedPicture() throws IOException {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 400 by 300 picture is the input, so the 200 by 200 checks below show the selector
            // rescaled it.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        PictureSelectActivity selector = pick(publish, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        String picked = shadowOf(selector).getResultIntent().getStringExtra("image_Path");
        Bitmap scaled = BitmapFactory.decodeFile(picked);
        assertEquals(200, scaled.getWidth());
        assertEquals(200, scaled.getHeight());
        Bitmap shown = ((BitmapDrawable) ((ImageView) publish.findViewById(R.id.imageV)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());

        publish(publish, "my funny post");
        assertEquals("发布成功,请等待审核", ShadowToast.getTextOfLatestToast());
        List<FunnyContent> mine = SQLiteManager.queryFunnyContentPage_MyPublish(1, 10);
        assertEquals(1, mine.size());
        FunnyContent post = mine.get(0);
        // The first own post and its image both get id 200000, with source 2 and the published
        // flag set to 1.
        assertEquals(200000, post.getContentid());
        assertEquals(2, post.getnSource());
        assertEquals(1, post.getnSelfPubslish());
        assertEquals("my funny post", post.getContent());
        FunnyImg img = post.getFirstImgData();
        assertEquals(200000, img.getImgid());
        Bitmap copied = BitmapFactory.decodeFile(img.getUrl());
        assertEquals(200, copied.getHeight());
        // Clearing the cache from settings leaves both the picked file and the post's copy, so
        // neither is removed by that clearing.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.row3).performClick();
        assertTrue(new File(picked).exists());
        assertTrue(new File(img.getUrl()).exists());

        // Still open at 1400 ms, finishing by 1500 ms.
        idle(1400);
        assertFalse(publish.isFinishing());
        idle(100);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void publishRefusesMissingTextOrPicture() {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // Empty text is refused first; text alone is then refused for lacking a picture.
        publish(publish, "");
        assertEquals("请输入您的神内容", ShadowToast.getTextOfLatestToast());
        publish(publish, "text");
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // A cancelled pick returns no intent, and publishing still asks for a picture.
        PictureSelectActivity selector = pick(publish, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
        assertNull(shadowOf(selector).getResultIntent());
        publish(publish, "text");
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertTrue(SQLiteManager.queryFunnyContentPage_MyPublish(1, 10).isEmpty());
        // 12 picture, 3 video and 3 recommend posts from the import make 18, so nothing was added.
        assertEquals(18, FunnyContent.count(FunnyContent.class));
        // A refused publish schedules no finish, even after 2000 ms.
        idle(2000);
        assertFalse(publish.isFinishing());
    }

    @Test
    public void settingsShowsAndClearsTheCacheAndOpensRows() throws IOException {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File sub = new File(cache, "sub");
        sub.mkdirs();
        write(new File(cache, "a.bin"), 3000);
        write(new File(sub, "b.bin"), 1234);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) setting.findViewById(R.id.text_cache_size);
        // 3000 bytes at the top plus 1234 in a subfolder give 4234, so the size counts nested
        // files.
        assertEquals(Formatter.formatFileSize(setting, 4234), size.getText().toString());

        setting.findViewById(R.id.row3).performClick();
        // Clearing empties the cache folder entirely, subfolder included, and the shown size drops
        // to zero bytes.
        assertEquals(0, cache.listFiles().length);
        assertEquals(Formatter.formatFileSize(setting, 0), size.getText().toString());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        // Row 1 opens no screen; rows 2 and 4 open feedback and about.
        setting.findViewById(R.id.row1).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        setting.findViewById(R.id.row2).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.row4).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    private static FeedBackActivity sendFeedback(String text) {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.text_feedback_content)).setText(text);
        feedback.findViewById(R.id.btn_feedback).performClick();
        return feedback;
    }

    @Test
    public void feedbackIsAppendedAndEmptyIsRefused() {
        FeedBackActivity empty = sendFeedback("");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty feedback stores nothing under the "feedbback" key and schedules no finish.
        assertNull(BaseApplicatiom.getSharePreference("feedbback"));
        idle(2000);
        assertFalse(empty.isFinishing());

        FeedBackActivity first = sendFeedback("a");
        assertEquals("感谢您的反馈,客服会持续跟进您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals("a", BaseApplicatiom.getSharePreference("feedbback"));
        idle(1400);
        assertFalse(first.isFinishing());
        idle(100);
        assertTrue(first.isFinishing());
        sendFeedback("b");
        // Each new entry is appended to the stored text with "###" between entries.
        assertEquals("a###b", BaseApplicatiom.getSharePreference("feedbback"));
    }

    @Test
    public void aboutShowsNameAndVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", about.getSupportActionBar().getTitle().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertFalse(about.isFinishing());
        // The toolbar's home item finishes the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
