package listener;

/**
 * Told which search tip the user tapped.
 */
public interface TipClickCallback {
    /**
     * tip is the text of the tip that was tapped.
     */
    void onTipClick(String tip);
}
