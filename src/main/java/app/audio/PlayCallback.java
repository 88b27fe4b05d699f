/*
 * Playback and load events for a view; AudioPlayer always passes zero for progress and total.
 */
package app.audio;

import android.view.View;

public interface PlayCallback {
    void onPlayStop(long progress, long total, View view);

    void onPlayStart(long progress, long total, View view);
    
    void onLoadStart(View view);
    
}
