/*
 * Replays an alarm sound once: each time playback completes, the player is restarted only while
 * loopCount is 0 or below, and loopCount then goes up by one.
 */
package com.dorvotro;

import android.media.MediaPlayer;

final class AlarmLoopListener implements MediaPlayer.OnCompletionListener {
    final AlarmAlert alert;

    AlarmLoopListener(AlarmAlert alarmAlert) {
        this.alert = alarmAlert;
    }

    public final void onCompletion(MediaPlayer mp) {
        // Example: with loopCount at 0, the first completion restarts the sound and sets it to 1,
        // so the second completion stops there.
        if (this.alert.loopCount<= 0) {
            mp.start();
        }
        int i = alert.loopCount;
        alert.loopCount = i + 1;
    }
}
