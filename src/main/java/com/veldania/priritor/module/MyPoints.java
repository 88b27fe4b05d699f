package com.veldania.priritor.module;

/**
 * The user's points reply: the level and its title.
 */
public class MyPoints {

    /**
     * Neither field has an accessor here; they can be read only through reflection.
     */
    private String userlevel;
    private String userleveltitle;
}
