package app.audio;

/**
 * A download listener that does nothing; callers override the callbacks they need.
 */
public class DensityUtil implements AudioLoadListener {

    /**
     * Empty, so a subclass overrides only the callbacks it needs.
     */
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadProgress(long progress) {
    }
}
