/*
 * Holds a lasttime string and the list of day groups. The getters return an empty string or a new
 * empty list for null fields without storing them, so callers can iterate without null checks.
 */
package com.veldania.priritor.i1898.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * 功能：图片列表bean
 * 
 */
public class CommunityPhotoListBean implements DontObfuscateInterface{
    public String lasttime;
    public ArrayList<CommunityPhotoDayListBean> list;
    
    public String getLasttime() {
        return lasttime == null ? "" : lasttime;
    }
    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
    public ArrayList<CommunityPhotoDayListBean> getList() {
        return list  == null ? new ArrayList<CommunityPhotoDayListBean>() : list;
    }
    public void setList(ArrayList<CommunityPhotoDayListBean> list) {
        this.list = list;
    }
 
}
