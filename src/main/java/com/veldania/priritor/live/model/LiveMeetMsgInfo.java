package com.veldania.priritor.live.model;

/**
 * A meeting message in a live room. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class LiveMeetMsgInfo {
}
