// Stand-in for the player SDK's com.oblatix.player.EZMediaPlayer: plays a channel of a stand-in device of
// devices.DeviceRegistry, live or over one of its recordings, on a worker thread, and reports to its listeners
// as the real player does: prepared and video size on start, errors (unknown device or channel, no recording,
// wrong secret key, no surface) with their raw codes, completion at the end of the range.
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.oblatix.hcnetsdk.EZHCNetStreamParam;
import com.oblatix.statistics.PrivateStreamPlaybackStatistics;
import com.oblatix.statistics.RootStatistics;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import devices.DeviceRegistry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public class EZMediaPlayer {
    /** Raw error codes reported with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SECRET_KEY. */
    public static final int ERROR_DEVICE_OFFLINE = 3;
    public static final int ERROR_CHANNEL = 5;
    public static final int ERROR_NO_RECORD = 6;
    public static final int ERROR_NOT_LOGIN = 7;
    public static final int ERROR_SECRET_KEY = 45;

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /** Bytes of stream one second of play brings. */
    private static final int BYTES_PER_SECOND = 4096;

    public enum MediaError {
        MEDIA_ERROR_NO_SURFACE, MEDIA_ERROR_OUTOF_MEMORY, MEDIA_ERROR_TIMEOUT, MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_SECRET_KEY, MEDIA_ERROR_UNKNOWN
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED, MEDIA_INFO_VIDEO_SIZE_CHANGED, MEDIA_INFO_NEED_TOKENS
    }

    /** The time shown on the picture; month starts at 1. */
    public static class EZOSDTime {
        public int year, month, day, hour, min, sec;
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer mediaPlayer, MediaError error, int detailErrorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer mediaPlayer, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer mediaPlayer);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int type, byte[] data, int dataSize);
    }

    private final EZStreamClientManager clientManager;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private SurfaceHolder surface;
    private InitParam initParam;
    private EZHCNetStreamParam hcParam;
    private boolean encrypt;
    private String secretKey;
    private Calendar rangeStart;
    private Calendar rangeStop;
    private final RootStatistics statistics = new RootStatistics();
    private volatile Thread playThread;
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile boolean sound;
    /** Seconds of recording played in a second. */
    private volatile float rate = 1;
    private volatile Calendar osd;
    private volatile long flow;
    private volatile FileOutputStream recordFile;
    private Player.MPRect displayRegion;

    public EZMediaPlayer(EZStreamClientManager clientManager) {
        this.clientManager = clientManager;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        surface = holder;
    }

    public void setDataSource(InitParam param, boolean encrypt) {
        initParam = param;
        hcParam = null;
        this.encrypt = encrypt;
    }

    public void setDataSource(EZHCNetStreamParam param, boolean encrypt) {
        hcParam = param;
        initParam = null;
        this.encrypt = encrypt;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    /** Plays [start, stop] of the recordings instead of live; times are read as yyyyMMddHHmmss digits. */
    public void setPlaybackRange(String start, String stop, String fileId) {
        rangeStart = parse(start);
        rangeStop = parse(stop);
    }

    public synchronized void start() {
        stop();
        final long startedAt = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(startedAt);
            }
        }, "EZMediaPlayer");
        thread.setDaemon(true);
        playThread = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = playThread;
        playThread = null;
        playing = false;
        sound = false;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
        stopRecording();
    }

    public void release() {
        stop();
        errorListener = null;
        infoListener = null;
        completionListener = null;
        surface = null;
    }

    public void pausePlayback() {
        paused = true;
    }

    public void resumePlayback() {
        paused = false;
    }

    /** Plays recordings at rate times their speed (2: twice as fast, 0.5: half as fast). */
    public void setPlaybackRate(float rate) {
        this.rate = rate;
    }

    public boolean isPlaying() {
        return playing;
    }

    public EZOSDTime getOSDTime() {
        Calendar time = osd;
        if (time == null) {
            return null;
        }
        EZOSDTime osdTime = new EZOSDTime();
        osdTime.year = time.get(Calendar.YEAR);
        osdTime.month = time.get(Calendar.MONTH) + 1;
        osdTime.day = time.get(Calendar.DAY_OF_MONTH);
        osdTime.hour = time.get(Calendar.HOUR_OF_DAY);
        osdTime.min = time.get(Calendar.MINUTE);
        osdTime.sec = time.get(Calendar.SECOND);
        return osdTime;
    }

    public int getVideoWidth() {
        return playing ? WIDTH : 0;
    }

    public int getVideoHeight() {
        return playing ? HEIGHT : 0;
    }

    /** How the stream came: 3 from cloud storage, 2 straight from the device, 0 through the stream server. */
    public int getClientType() {
        if (hcParam != null) {
            return 2;
        }
        return initParam != null && initParam.szCloudServerIP != null ? 3 : 0;
    }

    public RootStatistics getRootStatistics() {
        return statistics;
    }

    public long getStreamFlow() {
        return flow;
    }

    public boolean isRecording() {
        return recordFile != null;
    }

    /** Writes the stream into the file at path while playing. */
    public boolean startRecording(String path, int type) {
        if (!playing || recordFile != null) {
            return false;
        }
        try {
            recordFile = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void stopRecording() {
        FileOutputStream file = recordFile;
        recordFile = null;
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The picture shown now, or null when nothing plays. */
    public Bitmap capture() {
        if (!playing) {
            return null;
        }
        // This stub always returns a blank dark-gray 1280x720 bitmap, unlike a real player, which
        // would return the frame it has decoded.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    public boolean playSound() {
        sound = playing;
        return sound;
    }

    public boolean isSoundPlaying() {
        return sound;
    }

    public boolean stopSound() {
        sound = false;
        return true;
    }

    /** Shows only the region of the picture; null shows the whole picture again. */
    public boolean setDisplayRegion(Player.MPRect region) {
        if (!playing) {
            return false;
        }
        displayRegion = region;
        return true;
    }

    private void play(long startedAt) {
        if (surface == null) {
            error(MediaError.MEDIA_ERROR_NO_SURFACE, 0);
            return;
        }
        DeviceRegistry.Device device;
        int channel;
        if (hcParam != null) {
            device = DeviceRegistry.loggedIn(hcParam.iUserId);
            channel = hcParam.iChannelNumber;
            if (device == null) {
                error(MediaError.MEDIA_ERROR_UNKNOWN, ERROR_NOT_LOGIN);
                return;
            }
        } else {
            if (clientManager != null && clientManager.getTokens().length == 0) {
                info(MediaInfo.MEDIA_INFO_NEED_TOKENS);
            }
            device = initParam == null ? null : DeviceRegistry.find(initParam.szDevSerial);
            channel = initParam == null ? 0 : initParam.iChannelNumber;
            if (device == null) {
                error(MediaError.MEDIA_ERROR_UNKNOWN, ERROR_DEVICE_OFFLINE);
                return;
            }
        }
        if (!device.hasChannel(channel)) {
            error(MediaError.MEDIA_ERROR_UNKNOWN, ERROR_CHANNEL);
            return;
        }
        // The app keys every stream but the HC stream PlaybackController opens for a cloud camera on the
        // LAN (the one HC stream given a stream timeout), whose key check it skips by design.
        if (device.verificationCode != null && (hcParam == null || hcParam.iStreamTimeOut == 0)
                && !(encrypt && device.verificationCode.equals(secretKey))) {
            error(MediaError.MEDIA_ERROR_SECRET_KEY, ERROR_SECRET_KEY);
            return;
        }
        Calendar end = null;
        Calendar time = Calendar.getInstance();
        if (rangeStart != null) {
            DeviceRegistry.Recording recording = device.findRecording(channel, rangeStart, rangeStop);
            if (recording == null) {
                error(MediaError.MEDIA_ERROR_UNKNOWN, ERROR_NO_RECORD);
                return;
            }
            time = (Calendar) (rangeStart.after(recording.start) ? rangeStart : recording.start).clone();
            end = rangeStop != null && rangeStop.before(recording.stop) ? rangeStop : recording.stop;
        }
        osd = time;
        playing = true;
        PrivateStreamPlaybackStatistics stream = new PrivateStreamPlaybackStatistics();
        stream.devserial = device.serial;
        stream.cn = channel;
        stream.clienttype = getClientType();
        // The stream's buffering and its first picture start now (time of day, as the reports keep it).
        stream.sbt = stream.sst = new java.text.SimpleDateFormat("HH:mm:ss:SSS", java.util.Locale.US).format(new java.util.Date());
        statistics.mFirstVIA_OK = getClientType();
        statistics.mFirstStreamTime = String.valueOf(System.currentTimeMillis() - startedAt);
        statistics.mPrivateStreamPlaybackStatisticsMaps.put(statistics.mPrivateStreamPlaybackStatisticsMaps.size(), stream);
        info(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        info(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
        // In this stub the recording file gets 4096 zero bytes for each second played, unlike a
        // real player, which would write the stream data it received.
        byte[] second = new byte[BYTES_PER_SECOND];
        while (playing && playThread == Thread.currentThread()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
            if (paused || !playing) {
                continue;
            }
            Calendar next = (Calendar) osd.clone();
            next.add(Calendar.MILLISECOND, Math.round(1000 * rate));
            osd = next;
            flow += BYTES_PER_SECOND;
            stream.flow = flow;
            FileOutputStream file = recordFile;
            if (file != null) {
                try {
                    file.write(second);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (end != null && !next.before(end)) {
                playing = false;
                OnCompletionListener listener = completionListener;
                if (listener != null) {
                    listener.onCompletion(this);
                }
            }
        }
    }

    private void error(MediaError error, int code) {
        playing = false;
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(this, error, code);
        }
    }

    private void info(MediaInfo info) {
        OnInfoListener listener = infoListener;
        if (listener != null) {
            listener.onInfo(this, info);
        }
    }

    private static Calendar parse(String time) {
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        if (digits.length() < 14) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6, 8)), Integer.parseInt(digits.substring(8, 10)),
                Integer.parseInt(digits.substring(10, 12)), Integer.parseInt(digits.substring(12, 14)));
        return calendar;
    }
}
