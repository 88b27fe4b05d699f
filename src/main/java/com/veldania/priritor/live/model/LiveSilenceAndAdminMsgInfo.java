package com.veldania.priritor.live.model;

/**
 * A live room message that silences a member or makes one admin. The live room's listeners (live.callback) take it; no field of it is read yet.
 */
public class LiveSilenceAndAdminMsgInfo {
}
