package com.veldania.priritor.i1898.net.module;

import com.priritor.business.models.BusinessOrganBean;
import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * One group section of the org list reply (OrgListRequest, 80002): its title, its more-link and
 * its communities.
 */
public class I1898OrgListBean implements DontObfuscateInterface{
    private String title;
    private String jump_url;
    /**
     * Each community is a BusinessOrganBean; the list reads null when it was never set.
     */
    private ArrayList<BusinessOrganBean> list;

    public String getTitle() {
        return title;
    }
    public String getJump_url() {
        return jump_url;
    }
    public ArrayList<BusinessOrganBean> getList() {
        return list;
    }
}
