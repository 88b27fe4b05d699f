package com.veldania.priritor.live.model;

/**
 * A live room member's card. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class MemberInfo {
}
