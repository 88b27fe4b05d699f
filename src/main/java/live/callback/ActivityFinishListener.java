/*
 * Callback that lets other code ask its implementer to finish the activity.
 */
package live.callback;

public interface ActivityFinishListener {
    public void finishActivity();
}
