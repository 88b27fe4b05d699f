package com.priritor.platform.utils;

/**
 * The channels that the share menu offers; ShareTypes gives each its id and icon.
 */
public enum NewShareType {
    /**
     * Reordering entries changes their ordinal() and their order in values().
     */
    搜悦好友, QQ, QQ空间, 微信, 朋友圈, 微博, 兴趣圈
}
