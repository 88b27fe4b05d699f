package app.audio;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names of audio files in the cache folder.
 */
public final class AudioFileUtils {

    private static final AtomicInteger counter = new AtomicInteger();

    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A new file name, unique in this run, with the given extension. */
    public static String createFileName(String extension) {
        // The counter keeps names made in the same millisecond apart, e.g. "<millis>_3.mp3". Pass
        // the extension without a dot.
        return System.currentTimeMillis() + "_" + counter.incrementAndGet() + "." + extension;
    }
}
