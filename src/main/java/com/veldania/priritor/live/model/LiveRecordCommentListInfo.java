package com.veldania.priritor.live.model;

/**
 * A comment of a live room's record. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class LiveRecordCommentListInfo {
}
