package com.melrono.taojinzi;

import android.media.MediaPlayer;

class MipcaCompletionListener
        implements MediaPlayer.OnCompletionListener {

    final MipcaActivityCapture activity;

    MipcaCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    /**
     * Rewinds the player so the next start replays the sound from its beginning rather than from
     * the end.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // On completion go to the beginning of the file.
        mediaPlayer.seekTo(0);
    }
}
