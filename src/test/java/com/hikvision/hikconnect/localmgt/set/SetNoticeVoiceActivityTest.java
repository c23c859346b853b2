/*
 * Checks that the notice voice screen stores the chosen alert level and shows it again when
 * reopened. It also checks that picking a built-in level clears a saved custom ring name and URI
 * and hides the custom ring row. Both tests work through the static holders in LiveViewConfig, so
 * what one screen writes is read by the next one built.
 */
package com.hikvision.hikconnect.localmgt.set;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.hikvision.hikconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudTest;
import unnamed.LiveViewConfig;

@RunWith(RobolectricTestRunner.class)
public class SetNoticeVoiceActivityTest extends CloudTest {
    /**
     * Builds the activity through its full start-up lifecycle, so each call gives a new screen
     * that reads the stored level afresh.
     */
    private static SetNoticeVoiceActivity open() {
        return Robolectric.buildActivity(SetNoticeVoiceActivity.class).setup().get();
    }

    @Test
    public void chosenLevelIsStoredAndShownOnReopen() {
        open().findViewById(R.id.lly_notice_strong).performClick();
        // Tapping the strong row is expected to store level 2.
        assertEquals(2, (int) LiveViewConfig.noticeLevelHolder.get());
        // The second screen reads only stored state, so its strong check mark shows that the level
        // survived.
        SetNoticeVoiceActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.notice_check_strong).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.notice_check_slight).getVisibility());
    }

    @Test
    public void builtInLevelDropsCustomRing() {
        // Level 3 with a ring name and URI set is the custom-ring state, so the custom row starts
        // out visible.
        LiveViewConfig.noticeLevelHolder.set(3);
        LiveViewConfig.ringName.set("Chime");
        LiveViewConfig.ringUri.set("content://media/internal/audio/media/7");
        SetNoticeVoiceActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.customer_voice_child_item).getVisibility());
        // The slight row is expected to store level 1 and empty both ring fields, which collapses
        // the custom row to GONE.
        screen.findViewById(R.id.lly_notice_slight).performClick();
        assertEquals(1, (int) LiveViewConfig.noticeLevelHolder.get());
        assertEquals("", LiveViewConfig.ringName.get());
        assertEquals("", LiveViewConfig.ringUri.get());
        assertEquals(View.GONE, screen.findViewById(R.id.customer_voice_child_item).getVisibility());
    }
}
