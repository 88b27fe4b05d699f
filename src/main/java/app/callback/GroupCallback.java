/*
 * Callback for IM group loading: success with a list, failure, or finishing the screen.
 */
package app.callback;

import java.util.List;

public interface GroupCallback {
    public void getIMGroupSuccess(List infoList);
    public void getIMGroupFail();
    public void finishThis();
}
