package com.veldania.priritor.live.model;

/**
 * A coin reward in a live room. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class RewordVeldaNiaBi {
}
