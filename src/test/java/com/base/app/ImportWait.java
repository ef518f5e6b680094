package com.base.app;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;

import org.junit.Before;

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
}
