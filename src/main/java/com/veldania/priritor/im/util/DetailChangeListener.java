package com.veldania.priritor.im.util;

/**
 * Told by the group details screen when the group's do-not-disturb setting changes.
 */
public interface DetailChangeListener {

    /**
     * isOpen is the setting's new state.
     */
    void msgNotifyChange(boolean isOpen);
}
