/*
 * Runs on a worker thread. Under the task's lock it streams the url into a temporary file named
 * after the url's MD5, then renames it to the final name. Start and result notices are posted to
 * the info's handler, which also removes the url from the shared task map whether the load worked
 * or not.
 */
package app.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one audio url into the cache folder. It holds the task's lock while it loads, tells
 * its listener on the caller's thread that the load started and, once done, the size it loaded;
 * then the task leaves the map of running loads.
 */
public final class LoadingView implements Runnable {

    private final AudioLoadInfo info;
    private final Map<String, LoadLock> tasks;

    public LoadingView(AudioLoadInfo info, Map<String, LoadLock> tasks) {
        this.info = info;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        final String url = info.getUrl();
        long total = 0;
        // Holding the lock keeps others that synchronize on it waiting until the file is written
        // or given up.
        synchronized (info.lock) {
            info.handler.post(new Runnable() {
                @Override
                public void run() {
                    info.listener.onLoadStart();
                }
            });
            File file = new File(info.cacheDir, FileNameGenerator.generate(url));
            // Writing to a .part file means a file under the final name appears only once the
            // whole body has arrived.
            File part = new File(info.cacheDir, file.getName() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Timeouts come from the player's shared config.
                connection.setConnectTimeout(AudioPlayer.getConfig().connectTimeout);
                connection.setReadTimeout(AudioPlayer.getConfig().readTimeout);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
                out.close();
                in.close();
                part.renameTo(file);
            } catch (Exception e) {
                part.delete();
                // A failed load reports size 0, so the listener gets no progress call.
                total = 0;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        final long size = total;
        info.handler.post(new Runnable() {
            @Override
            public void run() {
                if (size > 0) {
                    info.listener.onLoadProgress(size);
                }
                // This runs on the handler's thread after the listener, so the url counts as
                // loading until then.
                tasks.remove(url);
            }
        });
    }
}
