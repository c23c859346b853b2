/*
 * Checks the camera picker that fills one live-view window. The test signs in a session, loads two
 * cloud devices into the camera cache, then opens the picker with some cameras already on screen;
 * it must list only the rest. A tap on a listed camera must give an OK result carrying that
 * camera's serial, its channel and the window index it was opened with. When every cached camera
 * is on screen, the list hides and the empty layout shows instead.
 */
package com.hikvision.hikconnect.realplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraInfoManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SelectDeviceInfoActivityTest extends CloudTest {
    /** Opens the picker for window 3 with the given cameras on screen; the intent crosses a parcel as it would between screens. */
    private static SelectDeviceInfoActivity open(CameraInfoEx... onScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDeviceInfoActivity.class)
                .putExtra("screen_index", 3).putExtra("cameraInfoEx", new ArrayList<CameraInfoEx>(java.util.Arrays.asList(onScreen)));
        // The parcel is written from offset 0 and then rewound, so that createFromParcel reads
        // back exactly what was written.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(SelectDeviceInfoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    @Test
    public void offersCamerasNotOnScreenAndReturnsThePick() throws Exception {
        CloudServer cloud = CloudServer.get();
        // The token maps to the account "pick", under which both devices are added.
        cloud.sessions.put("session-pick", "pick");
        SessionManager.getInstance().setToken("session-pick");
        // After channel 1 of SEL01 goes on screen, two cameras must remain: the other SEL01 camera
        // and SEL02 channel 1.
        cloud.addDevice("pick", "SEL01", "Yard", 2);
        cloud.addDevice("pick", "SEL02", "Door", 1);
        // Each refresh loads the device's cameras into CameraInfoManager, which getCameraInfo and
        // getCameraList read below.
        CameraMgtCtrl.refreshCameraInfo("SEL01");
        CameraMgtCtrl.refreshCameraInfo("SEL02");
        CameraInfoManager cameras = CameraInfoManager.getInstance();

        SelectDeviceInfoActivity picker = open(cameras.getCameraInfo("SEL01", 1));
        ListView list = (ListView) picker.findViewById(R.id.device_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds SEL02's camera, labelled with the device name and then the channel
        // number.
        assertEquals("Door 1", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("SEL02", result.getStringExtra("deviceSerial"));
        assertEquals(1, result.getIntExtra("channelNo", 0));
        // The window index sent in the opening intent comes back unchanged, so the caller knows
        // which window to fill.
        assertEquals(3, result.getIntExtra("screen_index", 0));

        // With every camera on screen there is nothing to offer.
        picker = open(cameras.getCameraList().toArray(new CameraInfoEx[0]));
        assertEquals(View.GONE, picker.findViewById(R.id.device_list).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.no_data_layout).getVisibility());
    }
}
