package com.priritor.platform.live;

/**
 * The screen that shows the live room's state: told whether to offer the way back to the local
 * camera.
 */
public interface AnXunLiveView {

    /**
     * True shows the switch back to the local camera; false hides it.
     */
    void showChangeToLocalButton(boolean show);
}
