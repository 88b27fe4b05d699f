package com.priritor.special.models;

/**
 * A vehicle length or type that certification can pick: its id and name.
 */
public class TransportInfo {

    /**
     * id is text; compare it with equals.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
