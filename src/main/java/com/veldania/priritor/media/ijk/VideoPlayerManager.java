package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one player that the list's inline videos share. The app's ijkplayer engine is native code
 * that does not run here: this plain stand-in holds the platform MediaPlayer in its place.
 */
public final class VideoPlayerManager {

    private static VideoPlayerManager instance;

    public MediaPlayer player = new MediaPlayer();

    private VideoPlayerManager() {
    }

    /**
     * The context is not kept. The first call creates the one instance for the process.
     */
    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /** Stops the video that plays, so the player is free for the next one. */
    public void release() {
        // reset() leaves the MediaPlayer able to take a new source, unlike release().
        player.reset();
    }

    public long getCurrentPosition() {
        // In milliseconds, as MediaPlayer reports it.
        return player.getCurrentPosition();
    }
}
