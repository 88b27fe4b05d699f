package com.veldania.priritor.video;

/**
 * Marks a list listener that plays the rows' videos: only such a listener is told which row plays.
 */
public interface VideoCallback {
}
