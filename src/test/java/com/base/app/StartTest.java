/*
 * Checks that the bundled rows are in the database after startup and that the logo screen's start
 * button hands off to MainActivity.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.base.app.activity.LogoActivity;
import com.base.app.activity.MainActivity;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ImportWait {

    @Test
    public void firstStartImportsTheBundledData() {
        // The exact counts tie this test to the bundled data, so adding or removing rows means
        // updating 18 and 22 here.
        assertEquals("save", BaseApplicatiom.getSharePreference("sqlite"));
        assertEquals(18, FunnyContent.count(FunnyContent.class));
        assertEquals(22, FunnyComment.count(FunnyComment.class));
    }

    @Test
    public void logoButtonOpensMainAndFinishes() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity logo = controller.get();
        logo.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity takes the recorded intent. If none was started, the call on the
        // next line throws NullPointerException.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // finish() was called, but no lifecycle step has destroyed the activity yet.
        assertTrue(logo.isFinishing());
    }
}
