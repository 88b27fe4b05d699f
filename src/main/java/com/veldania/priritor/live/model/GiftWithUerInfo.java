package com.veldania.priritor.live.model;

/**
 * A gift received in a live room, with its sender. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class GiftWithUerInfo {
}
