package com.veldania.priritor.module;

/**
 * A subscription group, one item of the group list reply (GroupListRequest).
 */
public class Group {
}
