/*
 * Checks that PlaybackController fills in a cloud file's details from the in-memory cloud. The
 * cloud matches ids of the form "<channelNo>_<start as yyyyMMddHHmmss>" against recordings stored
 * under "serial/channel". The test also checks that a path the cloud refuses surfaces as a
 * VideoGoNetSDKException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Calendar;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;

@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest extends CloudTest {
    private static CloudFile file(String id) {
        // A file with only its id set; searchCloudFileInfo fills in the rest.
        return new Gson().fromJson("{\"fileId\":\"" + id + "\"}", CloudFile.class);
    }

    /** Playback looks up a cloud recording's details by its file id; a path the cloud does not serve is a server error. */
    @Test
    public void cloudRecordingOfTheCameraAndDayIsFoundAndUnservedPathIsServerError() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-files", "files");
        SessionManager.getInstance().setToken("session-files");
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 5, 10, 0, 0);
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.MINUTE, 30);
        // One 30-minute recording on channel 2 of CF1. Its start, formatted to the second, gives
        // the id looked up below.
        cloud.cloudRecordings.put("CF1/2", Collections.singletonList(new Calendar[]{start, stop}));
        PlaybackController controller = new PlaybackController(RuntimeEnvironment.getApplication(), 4);

        CloudFile found = file("2_20240305100000");
        // A result of 0 means the file was found: it gets the recording's stop time, its channel
        // and the cloud's host:port as the download path.
        assertEquals(0, controller.searchCloudFileInfo(found, "CF1"));
        assertEquals("2024-03-05 10:30:00", found.getStopTime());
        assertEquals(2, found.getChannelNo());
        assertEquals(new java.net.URL(cloud.url()).getHost() + ":" + new java.net.URL(cloud.url()).getPort(), found.getDownLoadPath());
        // Another channel's or another day's id is not a recording of the device.
        assertEquals(-1, controller.searchCloudFileInfo(file("1_20240305100000"), "CF1"));
        // Channel 1, or the following day, gives an id that no recording has, so the result is -1.
        assertEquals(-1, controller.searchCloudFileInfo(file("2_20240306100000"), "CF1"));

        try {
            RetrofitFactory2.getInstance().post(Collections.<NameValuePair>emptyList(), "/api/not/served");
            fail("an unserved path answered");
        } catch (VideoGoNetSDKException e) {
            // The server's HTTP 404 reaches the caller as error code 99999.
            assertEquals(99999, e.getErrorCode());
        }
    }
}
