package com.veldania.priritor.ralvito.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * One hot keyword of the search page (search_list of HotSearchRequest's body).
 */
public class RalviToHotSearchBean implements DontObfuscateInterface {
    private String keyword;

    /**
     * This class never sets the keyword, so it stays null until set from outside.
     */
    public String getKeyword() {
        return keyword;
    }
}
