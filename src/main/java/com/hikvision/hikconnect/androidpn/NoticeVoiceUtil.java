package com.hikvision.hikconnect.androidpn;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

/** Plays the sound of a notice level once: 1 is the slight sound, 2 the strong one. */
public class NoticeVoiceUtil {

    private static MediaPlayer player;

    public static synchronized void playNoticeVoice(Context context, int level) {
        stopNoticeVoice();
        Uri uri = RingtoneManager.getDefaultUri(level == 2 ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) {
            return;
        }
        player = MediaPlayer.create(context, uri);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopNoticeVoice();
                }
            });
            player.start();
        }
    }

    public static synchronized void stopNoticeVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
