package com.veldania.priritor.ralvito.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * One search result (type_list of BanHaoSearchRequest's body): its name and the page it opens.
 */
public class RalviToSearchBean implements DontObfuscateInterface {
    private String name;
    /**
     * The page that a result opens, kept as text and not checked here.
     */
    private String jump_url;

    public String getName() {
        return name;
    }

    public String getJump_url() {
        return jump_url;
    }
}
