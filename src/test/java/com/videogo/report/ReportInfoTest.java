/*
 * Checks how the report classes turn into JSON: which keys are written, which unset fields are
 * left out, that a Parcel round trip loses nothing, and that some setters keep the first
 * meaningful value and ignore later ones. Each test runs after setUp has initialized
 * LocalInfoManager with the Robolectric application. The shared playBackReport helper builds the
 * playback report that the first two tests read.
 */
package com.videogo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import com.oblatix.statistics.DirectPlaybackStatistics;
import com.videogo.report.playback.PlayBackCasInfo;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.report.realplay.RealPlayReportInfo;

import org.json.JSONObject;
import cloud.CloudTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocalInfoManager;

@RunWith(RobolectricTestRunner.class)
public class ReportInfoTest extends CloudTest {

    @Before
    public void setUp() {
        LocalInfoManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * One playback report with a single CAS entry, filled through applyDirectStatistics from
     * statistics whose a is 30 and c is 250. The tests read these back as the detail keys a and t.
     */
    private static PlayBackReportInfo playBackReport() {
        PlayBackReportInfo report = new PlayBackReportInfo("ab-cd");
        report.serialNumber = "C123";
        PlayBackCasInfo cas = new PlayBackCasInfo();
        DirectPlaybackStatistics statistics = new DirectPlaybackStatistics();
        statistics.deviceIP = "127.0.0.1";
        statistics.devicePort = 9010;
        statistics.a = 30;
        statistics.c = 250;
        cas.applyDirectStatistics(statistics);
        report.addPlayBackInfo(cas);
        return report;
    }

    @Test
    public void reportJsonHasKeysAndNoNulls() throws Exception {
        String text = playBackReport().toJson();
        JSONObject json = new JSONObject(text);
        assertEquals("C123", json.getString("sn"));
        // The dash of the id "ab-cd" is gone in the JSON, both at the top level and in the detail
        // entry.
        assertEquals("abcd", json.getString("uuid"));
        assertFalse(json.has("stop_t"));
        JSONObject detail = json.getJSONArray("detail").getJSONObject(0);
        assertEquals("abcd", detail.getString("uuid"));
        // casIP comes out as "0" even though the statistics set deviceIP to 127.0.0.1.
        assertEquals("0", detail.getString("casIP"));
        assertEquals(9010, detail.getInt("devicePort"));
        assertEquals(30, detail.getLong("a"));
        assertEquals(250, detail.getLong("t"));
        // No field is written as a JSON null, so unset values such as stop_t are left out rather
        // than serialized.
        assertFalse(text.contains("null"));
    }

    @Test
    public void parcelRoundTripKeepsFields() {
        PlayBackReportInfo report = playBackReport();
        P2PPreConnectInfo preConnect = P2PScenarizedReport.startPreConnect("t-1");
        preConnect.casIp = "127.0.0.1";
        preConnect.time2 = 1234567890123L;
        // Both objects go into one parcel and are read back in the order they were written.
        // setDataPosition(0) rewinds before reading, and comparing the toJson output checks the
        // serialized fields.
        Parcel parcel = Parcel.obtain();
        report.writeToParcel(parcel, 0);
        preConnect.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(report.toJson(), PlayBackReportInfo.CREATOR.createFromParcel(parcel).toJson());
        assertEquals(preConnect.toJson(), P2PPreConnectInfo.CREATOR.createFromParcel(parcel).toJson());
        parcel.recycle();
    }

    @Test
    public void playTimeKeepsFirstNonzeroMilestone() throws Exception {
        // Trace: a delay of 0 is ignored, 40 is the first nonzero value and is kept, and 90 is
        // dropped. The switch delay likewise keeps 7 over 8.
        PlayTimeInfo time = new PlayTimeInfo();
        time.setDeviceDelay(0);
        time.setDeviceDelay(40);
        time.setDeviceDelay(90);
        time.setSwitchDelay(7);
        time.setSwitchDelay(8);
        JSONObject json = new JSONObject(time.toJson());
        assertEquals(40, json.getLong("c_d"));
        assertEquals(7, json.getLong("s_p"));
    }

    @Test
    public void resultKeepsNotYetSetSentinelUntilRealValue() throws Exception {
        PlayBackReportInfo playBack = new PlayBackReportInfo("p");
        // A result of 0 leaves the not-yet-set value -2 in place.
        playBack.setResult(0);
        assertEquals(-2, new JSONObject(playBack.toJson(PlayBackReportInfo.class)).getInt("r"));
        // Once -5 is recorded, a later 0 does not overwrite it. Of the video counts 3 and 4, only
        // the first stays.
        playBack.setResult(-5);
        playBack.setResult(0);
        playBack.setVideoCount(3);
        playBack.setVideoCount(4);
        JSONObject json = new JSONObject(playBack.toJson(PlayBackReportInfo.class));
        assertEquals(-5, json.getInt("r"));
        assertEquals(3, json.getInt("vc"));

        RealPlayReportInfo realPlay = new RealPlayReportInfo("r");
        realPlay.setResult(0);
        // via keeps its first value 2 over the later 5. display_t, never set, is written as the
        // string "-1".
        realPlay.setVia(2);
        realPlay.setVia(5);
        json = new JSONObject(realPlay.toJson(RealPlayReportInfo.class));
        assertEquals(-2, json.getInt("r"));
        assertEquals(2, json.getInt("via"));
        assertEquals("-1", json.getString("display_t"));
    }
}
