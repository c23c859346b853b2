/*
 * Drives the multi-window live view screen under Robolectric against LAN devices registered in
 * DeviceRegistry and a cloud account held by CloudServer, checking window states, titles, saved
 * files, toasts and the command log each device keeps. The @Before step empties the device
 * registry, the cloud device list, the saved channel choice, the phone's devices and the pictures
 * and records folders, so each test starts from nothing. Tests reach the screen in one of two
 * ways: openTwoChannels saves a recorder and a channel choice and builds the activity directly,
 * while fromHomeList signs in, ticks rows on the camera list and builds the activity from the
 * intent that list started. Background work is waited out with await, which idles the main looper
 * until a condition holds. Each window's state is read from the tag of its status view.
 */
package com.hikvision.hikconnect.liveview;

import static com.hikvision.hikconnect.liveview.manager.LiveViewEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceInfoManager;
import unnamed.LiveViewConfig;
import unnamed.LiveViewPlayer;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.MemoryChannelManager;

@RunWith(RobolectricTestRunner.class)
public class MultiLiveViewActivityTest extends CloudTest {
    @Before
    public void forgetDevicesAndChoice() {
        DeviceRegistry.clear();
        // The cloud devices of an earlier test, their channels still selected, would be the home list's first rows.
        DeviceInfoManager.getInstance().getDeviceList().clear();
        // A saved channel choice would reopen an earlier test's channels in the windows, since the
        // activity restores its windows from it.
        MemoryChannelManager.getInstance().clear();
        // Walks a copy of the device list, so deleting entries does not change the list being
        // iterated.
        for (LocalDevice device : new ArrayList<LocalDevice>(LocalDeviceManager2.getInstance().getLocalDevices())) {
            LocalDeviceManager2.getInstance().deleteDevice(device.getDbId());
        }
        // Capture and record checks count the files in these folders, e.g. exactly two records or
        // one picture, so leftovers would break them.
        for (File file : files("Pictures")) {
            file.delete();
        }
        for (File file : files("Records")) {
            file.delete();
        }
    }

    /** The LAN recorder "Barn" of four channels, added by address. */
    private static LocalDevice barn(String password, String verificationCode) {
        // The device accepts only the password passed in, while the saved device below always
        // holds pw1; passing "other" therefore makes every login fail. A non-null verification
        // code makes the device's streams ask for that code.
        DeviceRegistry.add("NVR1", "hall-nvr.lan", 8000, "admin", password, 4).verificationCode = verificationCode;
        LocalDevice device = new LocalDevice();
        device.setName("Barn");
        device.ipDomainAddress = "hall-nvr.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pw1");
        // Channels 1 to 4 match the four channels the registered device reports.
        for (int no = 1; no <= 4; no++) {
            LocalChannel channel = new LocalChannel();
            channel.setChannelNo(no);
            device.getChannelList().add(channel);
        }
        LocalDeviceManager2.getInstance().saveDevice(device, true);
        return device;
    }

    /** The LAN recorder with its channels 1 and 2 chosen for live view. */
    public static MultiLiveViewActivity openTwoChannels(String password, String verificationCode) {
        LocalDevice device = barn(password, verificationCode);
        // Two saved entries for the recorder just stored; after reopening, window 0 holds channel
        // 1 and window 1 holds channel 2.
        MemoryChannelManager.getInstance().saveChannels(new ArrayList<MemoryChannel>(Arrays.asList(
                new MemoryChannel(36, device.getDbId(), null, 0, 1, 0), new MemoryChannel(36, device.getDbId(), null, 0, 2, 1))));
        // setup() runs the activity through create, start and resume, where it reads the saved
        // channels and starts playing.
        return Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
    }

    /**
     * The account's 2-channel cloud camera "Porch", also a stand-in device on the LAN (porch.lan,
     * admin/pw3); the returned cloud data can be changed further.
     */
    private static JSONObject porch(String verificationCode) throws Exception {
        // The cloud device CAM1 has two channels and points its casIp at the host of the cloud
        // server's URL on port 6500; callers add fields such as supports or playLimitSeconds to
        // the returned object.
        CloudServer.get().addAccount("dan@x.org", "pw1");
        DeviceRegistry.add("CAM1", "porch.lan", 8000, "admin", "pw3", 2).verificationCode = verificationCode;
        return CloudServer.get().addDevice("dan@x.org", "CAM1", "Porch", 2)
                .put("casIp", URI.create(CloudServer.get().url()).getHost()).put("casPort", 6500);
    }

    /** Signs in, selects the devices of these names on the home list and starts their live view. */
    private static MultiLiveViewActivity fromHomeList(String... names) throws Exception {
        LoginController.getInstance().loginWithImageCode("dan@x.org", "pw1", null);
        LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
        CameraListActivity home = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the real list, whose child rows are read and clicked.
        ExpandableListView list = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_lv)).getRefreshableView();
        // The phone's devices show before the account's list arrives: every named row is waited for.
        await(() -> names(list).containsAll(Arrays.asList(names)));
        List<String> shown = names(list);
        // Index i in the names matches child i of the list, because names reads the children in
        // that same order.
        for (int i = 0; i < shown.size(); i++) {
            if (Arrays.asList(names).contains(shown.get(i))) {
                list.getChildAt(i).findViewById(R.id.select_cb).performClick();
            }
        }
        // Lets the selection clicks finish their posted work before the start button reads them.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.start_preview_tv).performClick();
        // Building from the started intent passes the home list's selection to the live view.
        return Robolectric.buildActivity(MultiLiveViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The names of the home list's rows shown. */
    private static List<String> names(ExpandableListView list) {
        List<String> names = new ArrayList<String>();
        // Only the rows currently laid out as children are read, not every row of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

    /** A tap on the window: the buttons then act on it. */
    private static void tap(MultiLiveViewActivity screen, int window) {
        // The tap lands on the window's centre in screen coordinates: a window at (0, 0) of 200 by
        // 150 is tapped at (100, 75).
        View w = screen.containers.get(window);
        int[] at = new int[2];
        w.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, so the frame layout sees a quick tap, which it
            // dispatches to the window under the point.
            screen.mLiveViewFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + w.getWidth() / 2, at[1] + w.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the button; the app's debounced listeners take one tap per frame. */
    private static void click(MultiLiveViewActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the work the click posted, so callers can check its effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MultiLiveViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
    }

    private static File[] files(String folder) {
        File[] files = new File(LocalInfoManager.getInstance().storageDir, folder).listFiles();
        // listFiles gives null when the folder does not exist yet; the empty array lets loops and
        // length checks run either way.
        return files == null ? new File[0] : files;
    }

    @Test
    public void cloudCameraAndRecorderFromTheHomeListInNineWindowsRecordCaptureTalkAndPtz() throws Exception {
        // support_talk set to 1 in the cloud data is what enables talk for the camera used later.
        porch(null).put("supports", new JSONObject().put("support_talk", 1));
        barn("pw1", null);
        MultiLiveViewActivity screen = fromHomeList("Porch", "Barn");
        click(screen, R.id.window_mode_four);
        click(screen, R.id.window_mode_nine);
        // The nine-window mode is reached by going through four windows first.
        assertEquals(WINDOW_MODE.MODE_NINE, screen.mLiveViewFrameLayout.getWindowMode());
        // Window 0 holds the recorder's first channel and window 4 the camera's first channel, as
        // the titles below confirm.
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING && state(screen, 4) == LIVEVIEW_PLAYING && state(screen, 5) == LIVEVIEW_PLAYING);
        assertEquals("Barn-Camera01", title(screen));
        tap(screen, 4);
        assertEquals("Porch 1", title(screen));

        // Recording the cloud camera writes its file and shows the stop button, which stops it.
        click(screen, R.id.realplay_video_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.realplay_video_start_btn).getVisibility());
        // Waits for two non-empty record files before the stop button is pressed.
        await(() -> files("Records").length == 2 && files("Records")[0].length() > 0 && files("Records")[1].length() > 0);
        // Advances looper time by three seconds while recording continues.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        click(screen, R.id.realplay_video_start_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.realplay_video_btn).getVisibility());

        // Capture writes a picture into the pictures folder.
        click(screen, R.id.realplay_previously_btn);
        await(() -> "Picture captured".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(files("Pictures").length == 1 && files("Pictures")[0].length() > 0);

        // Talk logs in to the camera on the LAN and opens the talk of its channel.
        click(screen, R.id.realplay_talk_btn);
        // The command log of CAM1 shows the app logged in over the LAN and opened talk on channel
        // 1; the talk panel becomes visible afterward.
        await(() -> DeviceRegistry.find("CAM1").commands.contains("channel=1 voice talk start")
                && screen.findViewById(R.id.realplay_talk_layout).getVisibility() == View.VISIBLE);

        // The camera's quality levels come with the cloud data: their window stays open.
        click(screen, R.id.realplay_quality_btn);
        // The popup stays open instead of being replaced by an error, since the quality levels are
        // already known.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // PTZ: a drag up on the panel's pad starts the camera moving, and lifting the finger stops it.
        click(screen, R.id.realplay_ptz_btn);
        View pad = screen.findViewById(R.id.ptz_prompt_ly);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 75 and moves to y 25, a drag of 50 pixels upward.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 75, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 25, 0));
        await(() -> DeviceRegistry.find("CAM1").commands.toString().contains("channel=1 ptz UP START"));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 25, 0));
        await(() -> DeviceRegistry.find("CAM1").commands.toString().contains("channel=1 ptz UP STOP"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 1500 rounds of 20 ms, about 30 seconds of real time, each idling the looper so
        // posted results land; the final assert checks the condition once more and fails the test
        // if it is still false.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static LiveViewEnum state(MultiLiveViewActivity screen, int window) {
        // The status view's tag holds the window's LiveViewEnum state; a window never given a
        // channel keeps LIVEVIEW_INIT.
        return (LiveViewEnum) screen.containers.get(window).findViewById(R.id.control_status_tv).getTag();
    }

    @Test
    public void twoChannelsPlayInFourWindowsThenPageInOneWindowCaptureAndReopen() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING && state(screen, 1) == LIVEVIEW_PLAYING);
        // Four windows is the mode used with no saved mode, leaving window 2 empty and in its
        // initial state.
        assertEquals(WINDOW_MODE.MODE_FOUR, screen.mLiveViewFrameLayout.getWindowMode());
        assertEquals(LIVEVIEW_INIT, state(screen, 2));

        screen.findViewById(R.id.window_mode_one).performClick();
        assertEquals(WINDOW_MODE.MODE_ONE, screen.mLiveViewFrameLayout.getWindowMode());
        shadowOf(Looper.getMainLooper()).idle();
        // A swipe to the left pages to the second window: it plays on, the one paged out stops.
        View frame = screen.mLiveViewFrameLayout;
        long t = SystemClock.uptimeMillis();
        // One down at x 400, then moves every 30 pixels to 100, and the up at 100: a 300 pixel
        // swipe to the left.
        for (int x = 400; x >= 100; x -= 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals(1, screen.mLiveViewFrameLayout.getCurrentPage());
        assertEquals(screen.containers.get(1), screen.mLiveViewFrameLayout.getCurrentContainer());
        // The 300 ms let the paging settle and stop the window paged out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(LIVEVIEW_STOP, state(screen, 0));
        assertEquals(LIVEVIEW_PLAYING, state(screen, 1));

        screen.findViewById(R.id.realplay_previously_btn).performClick();
        File[] pictures = new File(LocalInfoManager.getInstance().storageDir, "Pictures").listFiles();
        // The capture wrote its picture before performClick returned, with no idling in between.
        assertTrue(pictures.length == 1 && pictures[0].length() > 0);

        // Leaving keeps the window mode and the channels in their windows for the next visit.
        screen.onBackPressed();
        MultiLiveViewActivity again = Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
        assertEquals(WINDOW_MODE.MODE_ONE, again.mLiveViewFrameLayout.getWindowMode());
        // Each container's tag holds the BaseDmInfo of the channel it shows.
        assertEquals(1, ((BaseDmInfo) again.containers.get(0).getTag()).mChannelNo);
        assertEquals(2, ((BaseDmInfo) again.containers.get(1).getTag()).mChannelNo);
        await(() -> state(again, 0) == LIVEVIEW_PLAYING);
    }

    @Test
    public void wrongStreamPasswordAsksForItAndRetryPlays() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("pw1", "ABCDEF");
        // Both windows end in LIVEVIEW_ENCTYPT, and a dialog asks for the code.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && state(screen, 1) == LIVEVIEW_ENCTYPT);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 0));
        // The code confirmed applies only to window 0, so window 1 still waits for its own code.
        confirm("ABCDEF");
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 1));
    }

    /** A drag to the left on the live view with PTZ open. */
    private static void dragLeft(MultiLiveViewActivity screen) {
        long t = SystemClock.uptimeMillis();
        screen.mLiveViewFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        screen.mLiveViewFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        screen.mLiveViewFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void recorderTalkOnAndOffKeepsItsSessionForPtzAndPlaybackShowsTheChannelName() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        DeviceRegistry.Device recorder = DeviceRegistry.find("NVR1");
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        click(screen, R.id.realplay_talk_btn);
        // The talk panel, with its close button, shows once the app has the talk open.
        await(() -> screen.findViewById(R.id.realplay_talk_layout).getVisibility() == View.VISIBLE);
        assertTrue(recorder.commands.contains("channel=1 voice talk start"));
        click(screen, R.id.talkback_close_btn);
        await(() -> recorder.commands.contains("channel=1 voice talk stop"));

        click(screen, R.id.realplay_ptz_btn);
        dragLeft(screen);
        // The drag starts the move (stop=0) and lifting the finger stops it (stop=1).
        await(() -> recorder.commands.toString().matches(".*ptz command=23 stop=0 .*ptz command=23 stop=1 .*"));
        // A PTZ command the recorder refuses (it dropped the session) is told in a toast.
        LocalDevice device = ((LiveViewPlayer) screen.playerMap.get(screen.containers.get(0))).getLocalDevice();
        // Ends that session on the device's side, so the next PTZ command is refused and the app's
        // toast begins with the channel title.
        DeviceRegistry.logout(device.userId);
        dragLeft(screen);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Barn-"));

        click(screen, R.id.device_play_back);
        // Playback is built from the intent the live view started, and its title bar shows the
        // channel of the selected window.
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Barn-Camera01", ((TitleBar) playback.findViewById(R.id.titla_bar)).getTitle().toString());
    }

    /** The notice sound is on (the default): the window selected at start plays, and its recording holds the stream. */
    @Test
    public void cloudWindowSelectedAtStartPlaysAndRecords() throws Exception {
        porch(null);
        MultiLiveViewActivity screen = fromHomeList("Porch");
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        click(screen, R.id.realplay_video_btn);
        await(() -> files("Records").length > 0 && files("Records")[0].length() > 0);
    }

    @Test
    public void wrongLoginPasswordFailsTheWindows() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("other", null);
        await(() -> state(screen, 0) == LIVEVIEW_FAILURE && state(screen, 1) == LIVEVIEW_FAILURE);
        // A failed login only marks the windows failed; no code dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void encryptedCloudStreamAsksForTheCodeRefusesAWrongOneAndPlaysWithTheRightOne() throws Exception {
        porch("ABCDEF");
        MultiLiveViewActivity screen = fromHomeList("Porch");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && state(screen, 0) == LIVEVIEW_ENCTYPT && state(screen, 1) == LIVEVIEW_ENCTYPT);
        AlertDialog first = confirm("WRONG1");
        // A wrong code brings a new dialog, so await waits until the latest dialog is no longer
        // the first one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 0));
        confirm("ABCDEF");
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 1));
    }

    /** Types the code into the password dialog shown last and confirms it. */
    private static AlertDialog confirm(String code) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(code);
        // The negative button is the one that submits the typed code in this dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return dialog;
    }

    @Test
    public void cloudViewingLimitCountsDownTheButtonPlaysOnThenItStops() throws Exception {
        // A one-second limit shows 0 as the minute count in the banner, followed by the countdown
        // in brackets.
        porch(null).put("playLimitSeconds", 1);
        MultiLiveViewActivity screen = fromHomeList("Porch");
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        TextView limit = (TextView) screen.containers.get(0).findViewById(R.id.limit_title);
        await(() -> limit.getText().toString().equals("Viewing is limited to 0 minutes(3)"));
        Button keepWatching = (Button) screen.containers.get(0).findViewById(R.id.limit_btn);
        assertEquals("Keep watching", keepWatching.getText().toString());
        View banner = screen.containers.get(0).findViewById(R.id.limit_layout);
        // Pressing the button hides the banner and leaves the window playing.
        keepWatching.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(LIVEVIEW_PLAYING, state(screen, 0));
        // A new limit period: its countdown ends the play.
        await(() -> banner.getVisibility() == View.VISIBLE);
        await(() -> state(screen, 0) == LIVEVIEW_STOP);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void customQualityFromTheDeviceAbilityReachesItOrIsRefused() throws Exception {
        // Four windows: the custom list offers the main and the sub stream.
        LiveViewConfig.windowModeStore.set(WINDOW_MODE.MODE_FOUR);
        MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        screen.findViewById(R.id.realplay_quality_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.quality_custom).performClick();
        ExpandableListView list = (ExpandableListView) popup.findViewById(R.id.quality_custom_expandablelistview);
        // The custom list shows four groups.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // 1280*720 keeps the 4096 Kbps of 1920*1080, which the device offers only at 1080p: refused.
        pickAndConfirm(popup, list, 1, 1);
        // The device's refusal comes back as an error toast ending in its error code.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[Operation failed (error 17)]"));
        // The sub stream at its settings reaches the device, and the window restarts on it.
        pickAndConfirm(popup, list, 0, 1);
        assertTrue(DeviceRegistry.find("NVR1").commands.contains("channel=1 compress stream=1 resolution=16 frameRate=25 bitrate=512"));
        // The quality button's label switches to the chosen custom quality.
        assertEquals(screen.getString(R.string.kQuality3), ((TextView) screen.findViewById(R.id.realplay_quality_btn)).getText().toString());
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
    }

    /** Picks the child of the group in the custom quality list, then confirms the choice. */
    private static void pickAndConfirm(View popup, ExpandableListView list, int group, int child) {
        // The group is expanded first, since children of a collapsed group have no flat position
        // to click.
        list.expandGroup(group);
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        popup.findViewById(R.id.custom_quality_confirm_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
