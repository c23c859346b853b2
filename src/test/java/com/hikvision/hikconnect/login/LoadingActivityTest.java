/*
 * Checks that LoadingActivity, when started in the test build, finishes during setup and starts no
 * other activity.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudTest;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends CloudTest {
    @Test
    public void unsignedBuildFinishesAtOnceAndOpensNothing() {
        // Setup runs the whole create-start-resume sequence, so a finish in any of those steps
        // counts.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
