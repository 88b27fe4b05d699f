package com.veldania.priritor.live.model;

/**
 * The live room's state as synchronised to its members. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class SynchronizeInfo {
}
