package com.veldania.priritor.i1898.net.module;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * Body of the live list reply (LiveListRequest, 80004): the section title and the lives, each
 * kept as its raw JSON object.
 */
public class I1898LiveListBean implements DontObfuscateInterface{
    private String title;
    /**
     * Each live stays a raw Gson JsonObject, so callers read its fields by name.
     */
    private ArrayList<JsonObject> list;

    public String getTitle() {
        return title;
    }
    public ArrayList<JsonObject> getList() {
        return list;
    }
}
