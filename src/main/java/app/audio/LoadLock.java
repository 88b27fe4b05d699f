package app.audio;

/**
 * State of one download (11 playing load, 110 stopped, 12 preload, -121 preload to play). The
 * loader holds its monitor while it downloads.
 */
public final class LoadLock {

    /**
     * Not volatile: threads see each other's writes only when they use this object's monitor.
     */
    public int state;
}
