/*
 * Carries the data for one banner entry: picture URL, link, title, type strings, a live id and an
 * activity value. Every field is private and reachable only through its getter and setter. Unlike
 * the photo list beans, the getters do no null defaulting, so an unset field comes back as null.
 * The live details stay as an untyped Gson JsonObject, and reading it is left to the caller.
 */
package com.veldania.priritor.i1898.net.module;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;

/**
 * 功能：banner
 * 
 */
public class I1898BannerBean  implements DontObfuscateInterface{
    private String picurl, imgtype,link, title, liveid, activity,typezh;
    /**
     * Kept as a raw JsonObject, so any nested live data is not checked or mapped to fields here.
     */
    private JsonObject livejson;
    
    public String getPicurl() {
        return picurl;
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getImgtype() {
        return imgtype;
    }
    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getLiveid() {
        return liveid;
    }
    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
    public String getActivity() {
        return activity;
    }
    public void setActivity(String activity) {
        this.activity = activity;
    }
    public String getTypezh() {
        return typezh;
    }
    public void setTypezh(String typezh) {
        this.typezh = typezh;
    }
    public JsonObject getLivejson() {
        return livejson;
    }
    public void setLivejson(JsonObject livejson) {
        this.livejson = livejson;
    }
}
