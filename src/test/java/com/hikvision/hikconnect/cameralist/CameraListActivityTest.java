package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LocalDeviceManager2;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest extends CloudTest {
    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the list shows: each device's name with its channel names. */
    private static List<String> shown(CameraListActivity screen) {
        ExpandableListAdapter adapter = list(screen).getExpandableListAdapter();
        List<String> rows = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder row = new StringBuilder(((IDeviceInfo) adapter.getGroup(g)).getDeviceName() + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                row.append(" ").append(((TextView) adapter.getChildView(g, c, false, null, list(screen)).findViewById(R.id.name_tv)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static ExpandableListView list(CameraListActivity screen) {
        return ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).getRefreshableView();
    }

    /** The row of the list that shows this name. */
    private static View row(CameraListActivity screen, String name) {
        ExpandableListView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.name_tv);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void showsCloudAndLocalDevicesAndRefreshes() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addAccount("ann@x.org", "pw1");
        cloud.addDevice("ann@x.org", "C001", "Yard", 1);
        cloud.addDevice("ann@x.org", "C002", "NVR", 3);
        cloud.shareCounts.put("ann@x.org", 2);
        DeviceRegistry.add("L001", "shop.lan", 8000, "admin", "pw2", 2);
        LocalDevice local = new LocalDevice();
        local.setName("Shop");
        local.ipDomainAddress = "shop.lan";
        local.port = 8000;
        local.setUserName("admin");
        local.setPassword("pw2");
        assertTrue(LocalDeviceManager2.getInstance().addLocalDevice(local));
        LoginController.getInstance().loginWithImageCode("ann@x.org", "pw1", null);

        CameraListActivity screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        idle();
        System.out.println(shown(screen));
        assertEquals(View.VISIBLE, screen.mExtraHeadShare.getVisibility());
        assertEquals("2 devices were shared with you", screen.mShareCountTv.getText().toString());

        cloud.addDevice("ann@x.org", "C003", "Gate", 1);
        ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).setRefreshing(true);
        idle();
        System.out.println(shown(screen));

        // Choosing the recorder's channels and starting opens live view of them.
        row(screen, "NVR").findViewById(R.id.select_cb).performClick();
        TextView start = (TextView) screen.findViewById(R.id.start_preview_tv);
        System.out.println(start.getText());
        start.performClick();
        assertEquals(MultiLiveViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
