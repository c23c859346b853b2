/*
 * Robolectric checks for the device management list. They cover the order of its sections,
 * deleting a local device, an owned cloud device and a shared one, and routing a panel added in
 * the app to its settings. They also cover filling, renaming and trimming favourite groups. rows
 * lays out the RecyclerView and reads each row's title or device name in adapter order, and the
 * other helpers locate rows through it. delete long-presses a row, confirms the dialog and polls
 * until the row is gone. addPicked drives management, then a group, then the channel picker, and
 * hands the picker's result back to the group screen.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivityTest;
import com.hikvision.hikconnect.cameralist.channelselect.CameraFragmentActivity;
import com.hikvision.hikconnect.pyronix.AddPyroTwoActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraManager;
import unnamed.ChannelRef;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ManageDeviceListActivityTest extends CloudTest {
    /**
     * This is set by each test or by addPicked; rows and delete read it.
     */
    private ManageDeviceListActivity screen;

    /** Signs the account in and fetches its cloud devices as the home list does. */
    private static CloudServer signIn(String account) throws Exception {
        // Sets the session on both sides and returns the server. It does not fetch any devices;
        // each test calls getCameraListFromServer itself after adding them.
        CloudServer.get().sessions.put("session-" + account, account);
        SessionManager.getInstance().setToken("session-" + account);
        return CloudServer.get();
    }

    /** Row texts (section titles and names) in list order. */
    private List<String> rows() {
        RecyclerView list = screen.mRecyclerView;
        // A 4000 px height gives every adapter position a bound view holder, which
        // findViewHolderForAdapterPosition needs. Any row that is not a title is read as a device
        // row.
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add((row instanceof DeviceListAdapter.TitleViewHolder ? ((DeviceListAdapter.TitleViewHolder) row).titleName
                    : ((DeviceListAdapter.DeviceViewHolder) row).deviceName).getText().toString());
        }
        return rows;
    }

    /** Long-presses the row and confirms; waits until the row is gone. */
    private void delete(String name) throws Exception {
        // The name must be present, since indexOf gives -1 otherwise.
        screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf(name)).itemView.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal can finish off the main thread, so the loop polls up to 200 rounds of 25 ms,
        // re-reading the rows each time.
        for (int i = 0; i < 200 && rows().contains(name); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(rows().contains(name));
    }

    /** Device management → the group → add: taps the rows named in the picker and adds them; returns the group's screen. */
    private FavoriteSettingActivity addPicked(String group, String... names) {
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        // Clicking a group row opens its FavoriteSettingActivity.
        screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf(group)).itemView.performClick();
        FavoriteSettingActivity edit = next(screen, FavoriteSettingActivity.class);
        edit.findViewById(R.id.add_chanel).performClick();
        // The picker's intent is kept so that its result can be routed back to the same request
        // below.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        CameraFragmentActivity picker = Robolectric.buildActivity(CameraFragmentActivity.class, pick).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) picker.findViewById(R.id.cameralist_lv)).getRefreshableView();
        for (String name : names) {
            // Names are tapped in the order given. Callers pass the device name before its channel
            // names; in favouriteGroupFilledRenamedAndSaved only the two channel names become
            // entries.
            CameraListActivityTest.tap(list, name);
        }
        picker.findViewById(R.id.start_preview_tv).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code to the group screen as an activity result with null
        // data.
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle(); // the next frame takes clicks again (ButterKnife's debounce)
        return edit;
    }

    @Test
    public void sectionsInOrderAndDeletedLocalDeviceLeavesListAndStorage() throws Exception {
        signIn("dm").addDevice("dm", "CL001", "Yard camera", 1);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteManager.getInstance().addGroup(new FavoriteGroup("Doors"));
        LocalDevice local = new LocalDevice();
        local.setName("Hall NVR");
        local.ipDomainAddress = "hall.lan";
        local.port = 8000;
        LocalDeviceManager2.getInstance().saveDevice(local, true);
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        String localTitle = screen.getString(R.string.decice_manage_local_device);
        String[] order = {screen.getString(R.string.decice_manage_collection), "Doors", localTitle, "Hall NVR",
                screen.getString(R.string.decice_manage_local_hik_Connect), "Yard camera"};
        // Each pair of neighbours is checked. The earlier title or name must exist and sit above
        // the later one; for example, "Doors" must come after the favourites title and before the
        // local title.
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i], rows().indexOf(order[i - 1]) >= 0 && rows().indexOf(order[i - 1]) < rows().indexOf(order[i]));
        }
        // This first long-press only opens the dialog so its message can be read; delete then
        // long-presses again and confirms.
        screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf("Hall NVR")).itemView.performLongClick();
        assertEquals("Delete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        delete("Hall NVR");
        // Removing the only local device also removes the local section's title.
        assertFalse(rows().contains(localTitle));
        // The device is gone from storage, looked up by its database id.
        assertNull(LocalDeviceManager2.getInstance().getDevice(local.getDbId()));
    }

    /** An owned device is deleted, a shared one quits its share (by shareId): both leave the stand-in. */
    @Test
    public void deletedCloudDeviceAndShareLeaveTheCloud() throws Exception {
        CloudServer cloud = signIn("dm2");
        cloud.addDevice("dm2", "CL002", "Gate camera", 1);
        // shareId and shareSource make this device shared, and its row shows "From " followed by
        // the shareSource.
        cloud.addDevice("dm2", "SH001", "Shop camera", 1).put("shareId", "S1").put("shareSource", "bob");
        CameraManager.getInstance().getCameraListFromServer();
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        RecyclerView.ViewHolder shop = screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf("Shop camera"));
        assertEquals("From bob", ((DeviceListAdapter.DeviceViewHolder) shop).deviceInfo.getText().toString());
        delete("Gate camera");
        delete("Shop camera");
        // Both devices are gone from the account's map on the server.
        assertTrue(cloud.devices.get("dm2").isEmpty());
    }

    /** A panel added in the app (named in AddPyroTwoActivity) opens the panel settings, here and after a refresh. */
    @Test
    public void panelAddedInTheAppOpensPanelSettings() throws Exception {
        signIn("pa");
        AddPyroTwoActivity add = Robolectric.buildActivity(AddPyroTwoActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "PX010")).setup().get();
        ((EditText) add.findViewById(R.id.name_text)).setText("Hall panel");
        ViewGroup bar = (ViewGroup) add.findViewById(R.id.title_bar);
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        // The rightmost title-bar button saves the named panel, and the loop below waits up to
        // about 5 seconds for the add screen to finish.
        right.getChildAt(right.getChildCount() - 1).performClick();
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second pass runs after a fresh fetch from the server, which shows that routing to
        // the panel settings survives a refresh.
        for (int refresh = 0; refresh < 2; refresh++) {
            screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
            screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf("Hall panel")).itemView.performClick();
            assertEquals(PyronixSetting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            CameraManager.getInstance().getCameraListFromServer();
        }
    }

    /** Device management → a group → add: two channels picked in the picker join it; an empty name is refused, a new one is saved with them. */
    @Test
    public void favouriteGroupFilledRenamedAndSaved() throws Exception {
        signIn("fv").addDevice("fv", "NV004", "Yard NVR", 4);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteGroup group = new FavoriteGroup("New group");
        FavoriteManager.getInstance().addGroup(group);
        FavoriteSettingActivity edit = addPicked("New group", "Yard NVR", "Yard NVR 1", "Yard NVR 3");
        assertEquals(2, edit.adapter.getItemCount());
        ViewGroup right = (ViewGroup) edit.mTitleBar.getChildAt(edit.mTitleBar.getChildCount() - 1);
        View save = right.getChildAt(right.getChildCount() - 1);
        // An empty group name must be refused with a toast while the screen stays open.
        edit.mEditName.setText("");
        save.performClick();
        assertEquals(edit.getString(R.string.kErrorFavoriteNameNull), ShadowToast.getTextOfLatestToast());
        edit.mEditName.setText("Yard");
        save.performClick();
        assertTrue(edit.isFinishing());
        FavoriteGroup saved = FavoriteManager.getInstance().getFavorite(group.id);
        assertEquals("Yard", saved.name);
        // The entries are stored in picking order, so index 1 holds channel 3 and index 0 holds
        // channel 1.
        assertEquals(3, saved.getChannels().get(1).channelNo);
        assertEquals(2, saved.getChannels().size());
    }

    /** A group already holding channel 1: the picker lists channels 2-4, and "Mews NVR 3" picked is channel 3 stored. */
    @Test
    public void secondChannelNotYetInFavouriteIsTheOneStored() throws Exception {
        signIn("fw").addDevice("fw", "NV005", "Mews NVR", 4);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteGroup group = new FavoriteGroup("Night watch");
        FavoriteManager.getInstance().addGroup(group);
        addPicked("Night watch", "Mews NVR", "Mews NVR 1");
        // A second addPicked builds a new management screen. With channel 1 already in the group,
        // tapping "Mews NVR 3" adds channel 3 as the second entry.
        addPicked("Night watch", "Mews NVR", "Mews NVR 3");
        assertEquals(3, FavoriteManager.getInstance().getFavorite(group.id).getChannels().get(1).channelNo);
        assertEquals(2, FavoriteManager.getInstance().getFavorite(group.id).getChannels().size());
    }

    /** A favourite whose device is gone shows no row; the row after it removes its own channel. */
    @Test
    public void favouriteRowAfterAMissingDeviceRemovesItsOwnChannel() throws Exception {
        signIn("fx").addDevice("fx", "NV006", "Barn NVR", 4);
        CameraManager.getInstance().getCameraListFromServer();
        FavoriteGroup group = new FavoriteGroup("Barn");
        // GONE01 is not on the server, so this entry has no device behind it.
        group.addChannel(new ChannelRef(-1L, "GONE01", 1, -1L, 1, 1));
        group.addChannel(new ChannelRef(-1L, "NV006", 1, -1L, 1, 2));
        FavoriteManager.getInstance().addGroup(group);
        screen = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        screen.mRecyclerView.findViewHolderForAdapterPosition(rows().indexOf("Barn")).itemView.performClick();
        FavoriteSettingActivity edit = next(screen, FavoriteSettingActivity.class);
        edit.mRecyclerView.layout(0, 0, 480, 2000);
        // Only the NV006 entry gets a row; the GONE01 entry has none.
        assertEquals(1, edit.adapter.getItemCount());
        // The only row shown stands at index 1 of the group. Confirming its removal must delete
        // the NV006 channel, leaving GONE01 as the one remaining entry.
        edit.mRecyclerView.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ChannelRef> left = FavoriteManager.getInstance().getFavorite(group.id).getChannels();
        assertEquals(1, left.size());
        assertEquals("GONE01", left.get(0).deviceSerial);
    }
}
