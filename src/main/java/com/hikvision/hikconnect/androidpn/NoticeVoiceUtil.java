/*
 * Keeps at most one notification sound playing for the whole app, held in a static field. A play
 * request first stops and drops the previous sound, then resolves the level's URI and starts the
 * new one. Both public methods are synchronized on the class, so the shared field is swapped under
 * one lock.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import unnamed.LiveViewConfig;

/** Plays the notification sound of a level: 1 slight, 2 strong, 3 the custom ring chosen. */
public final class NoticeVoiceUtil {
    private static Ringtone playing;

    private NoticeVoiceUtil() {
    }

    private static Uri getNoticeVoiceUri(int level) {
        // An empty stored ring makes level 3 fall back to the default notification sound, as every
        // level other than 2 does.
        if (level == 3 && LiveViewConfig.ringUri.get().length() > 0) {
            return Uri.parse(LiveViewConfig.ringUri.get());
        }
        return level == 2 ? Settings.System.DEFAULT_ALARM_ALERT_URI : Settings.System.DEFAULT_NOTIFICATION_URI;
    }

    public static synchronized void playNoticeVoice(Context context, int level) {
        stopNoticeVoice();
        playing = RingtoneManager.getRingtone(context, getNoticeVoiceUri(level));
        // A null ringtone leaves the field null, so the next stop does nothing.
        if (playing != null) {
            playing.play();
        }
    }

    public static synchronized void stopNoticeVoice() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }
}
