/*
 * Carries what one download needs: the URL, an optional view, a listener, the cache directory, its
 * LoadLock and a Handler. AudioPlayer.startLoad builds one per download, with a new Handler on the
 * calling thread, and hands it to a LoadingView task.
 */
package app.audio;

import android.os.Handler;
import android.view.View;

import java.io.File;

public final class AudioLoadInfo {

    public Handler handler;
    private String url;
    private View view;
    public File cacheDir;
    public AudioLoadListener listener;
    public LoadLock lock;
    
    public AudioLoadInfo(Handler handler, String url, View view, AudioLoadListener listener, File cacheDir, LoadLock lock) {
        this.url = url;
        this.view = view;
        this.listener = listener;
        this.cacheDir = cacheDir;
        this.handler = handler;
        this.lock = lock;
    }
    
    public String getUrl() {
        return url;
    }

}
