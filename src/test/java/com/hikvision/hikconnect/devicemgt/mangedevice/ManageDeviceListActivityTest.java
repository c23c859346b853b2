package com.hikvision.hikconnect.devicemgt.mangedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ManageDeviceListActivityTest extends CloudTest {
    private ManageDeviceListActivity screen;

    /** A favourite group, a local device and a cloud device of the signed-in account, then the screen. */
    private void open() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-dm", "dm");
        SessionManager.getInstance().setToken("session-dm");
        cloud.addDevice("dm", "CL001", "Yard camera", 1);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteManager.getInstance().addGroup(new FavoriteGroup("Doors"));
        LocalDevice local = new LocalDevice();
        local.setName("Hall NVR");
        local.ipDomainAddress = "nvr.local";
        local.port = 8000;
        LocalDeviceManager2.getInstance().saveDevice(local, true);
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of each row: titles and names, in list order. */
    private List<String> rows() {
        RecyclerView list = screen.mRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder instanceof DeviceListAdapter.TitleViewHolder
                    ? ((DeviceListAdapter.TitleViewHolder) holder).titleName.getText().toString()
                    : ((DeviceListAdapter.DeviceViewHolder) holder).deviceName.getText().toString());
        }
        return rows;
    }

    /** Sections come in the order favourites, local devices, cloud devices; deleting the local device empties its section and storage. */
    @Test
    public void sectionsInOrderAndDeletingLocalDeviceRemovesItFromListAndStorage() throws Exception {
        open();
        List<String> expected = new ArrayList<String>();
        expected.add(screen.getString(R.string.decice_manage_collection));
        expected.add("Doors");
        expected.add(screen.getString(R.string.decice_manage_local_device));
        expected.add("Hall NVR");
        expected.add(screen.getString(R.string.decice_manage_local_hik_Connect));
        expected.add("Yard camera");
        assertEquals(expected, rows());

        long dbId = LocalDeviceManager2.getInstance().getDevices().get(0).getDbId();
        screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf("Hall NVR")).itemView.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, rows().indexOf("Hall NVR"));
        assertEquals(-1, rows().indexOf(screen.getString(R.string.decice_manage_local_device)));
        assertNull(LocalDeviceManager2.getInstance().getDevice(dbId));
    }

    /** An owned cloud device is deleted, a shared one quits its share by shareId: both leave the stand-in and the list. */
    @Test
    public void deletingCloudDeviceAndShareGoesThroughTheCloud() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-dm2", "dm2");
        SessionManager.getInstance().setToken("session-dm2");
        cloud.addDevice("dm2", "CL002", "Gate camera", 1);
        cloud.addDevice("dm2", "SH001", "Shop camera", 1).put("shareId", "S1").put("shareSource", "bob");
        CameraManager.getInstance().getCameraListFromServer();
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        for (String name : new String[]{"Gate camera", "Shop camera"}) {
            screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf(name)).itemView.performLongClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && rows().contains(name); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(-1, rows().indexOf(name));
        }
        assertTrue(cloud.devices.get("dm2").isEmpty());
    }
}
