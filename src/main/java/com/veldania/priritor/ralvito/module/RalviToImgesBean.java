/*
 * Holds one banner picture's address, image_url, read through getImage_url.
 */
package com.veldania.priritor.ralvito.module;

/**
 * A banner picture.
 */
public class RalviToImgesBean {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
