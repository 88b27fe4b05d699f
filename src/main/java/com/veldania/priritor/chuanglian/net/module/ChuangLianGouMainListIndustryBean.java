/*
 * Holds one industry of the main page's nine-cell grid, its name and icon, readable through two
 * getters; the class has no setters.
 */
package com.veldania.priritor.chuanglian.net.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 创联够主页面九宫格行业 JavaBean
 */
public class ChuangLianGouMainListIndustryBean implements DontObfuscateInterface {
    /**
     * 行业名称
     */
    private String industry_name;
    /**
     * 行业图标
     */
    private String industry_icon;

    public String getIndustry_name() {
        return industry_name;
    }

    public String getIndustry_icon() {
        return industry_icon;
    }
}
