package com.hikvision.hikconnect.devicemgt.mangedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channelselect.CameraFragmentActivity;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraInfoManager;
import unnamed.CameraManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSettingActivityTest extends CloudTest {
    /** A new group is filled with two picked channels, renamed and saved; an empty name is refused first. */
    @Test
    public void groupFilledFromPickerIsRenamedAndSaved() throws Exception {
        CloudServer.get().sessions.put("session-fv", "fv");
        SessionManager.getInstance().setToken("session-fv");
        CloudServer.get().addDevice("fv", "NV004", "Yard NVR", 4);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteGroup group = new FavoriteGroup("New group");
        FavoriteManager.getInstance().addGroup(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteSettingActivity.class).putExtra("favorite_id", group.id);
        FavoriteSettingActivity screen = Robolectric.buildActivity(FavoriteSettingActivity.class, intent).setup().get();

        screen.findViewById(R.id.add_chanel).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraFragmentActivity.class.getName(), picker.getComponent().getClassName());
        // The picker adds its choice to the shared selection list and answers OK.
        FavoriteSettingActivity.selectedDevices.add(CameraInfoManager.getInstance().getCamera("NV004", 1));
        FavoriteSettingActivity.selectedDevices.add(CameraInfoManager.getInstance().getCamera("NV004", 3));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(2, screen.adapter.getItemCount());

        screen.mEditName.setText("");
        saveButton(screen).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.kErrorFavoriteNameNull), ShadowToast.getTextOfLatestToast());
        assertEquals("New group", FavoriteManager.getInstance().getFavorite(group.id).name);

        screen.mEditName.setText("Yard");
        saveButton(screen).performClick();
        assertTrue(screen.isFinishing());
        FavoriteGroup saved = FavoriteManager.getInstance().getFavorite(group.id);
        assertEquals("Yard", saved.name);
        assertEquals(2, saved.getChannels().size());
        assertEquals(3, saved.getChannels().get(1).channelNo);
    }

    private static View saveButton(FavoriteSettingActivity screen) {
        TitleBar bar = screen.mTitleBar;
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return right.getChildAt(right.getChildCount() - 1);
    }
}
