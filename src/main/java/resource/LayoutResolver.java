package resource;

/**
 * Picks the layout that a screen inflates. The app ships one set of layouts, so the layout asked
 * for is the one used.
 */
public final class LayoutResolver {

    private LayoutResolver() {
    }

    /**
     * Any id comes back unchanged; nothing is checked or mapped.
     */
    public static int resolve(int layoutId) {
        return layoutId;
    }
}
