package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.ImageView;

import com.base.bean.FunnyContent;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every test is a first start: BaseApplicatiom imports the bundled data in a thread, so tests wait
 * until it has set the "sqlite" preference, or it would write into the next test's database.
 */
public abstract class ImportWait {
    @Before
    public void waitForImport() throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 60000;
        while (BaseApplicatiom.getSharePreference("sqlite") == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull("the first-run import ended", BaseApplicatiom.getSharePreference("sqlite"));
    }

    /** Saves a post the way the first-run import does, from its JSON and its source. */
    static FunnyContent addPost(String json, int source) throws Exception {
        FunnyContent post = new FunnyContent(new JSONObject(json));
        post.setnSource(source);
        post.save();
        return post;
    }

    /** Waits until Glide has put a loaded picture, not a resource, into the view. */
    static void awaitPicture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && (view.getDrawable() == null || shadowOf(view.getDrawable()).getCreatedFromResId() != -1); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
