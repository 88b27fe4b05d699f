package com.veldania.priritor.live.model;

/**
 * A gift that can be sent in a live room. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class GiftInfo {
}
