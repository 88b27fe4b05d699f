/*
 * Holds the home page reply as two lists: banner slides and grid industry items. Each getter
 * returns a new empty list when its field is null, so callers never get null, but anything added
 * to that empty list is not kept in the bean. Setters store the list reference as given.
 */
package com.veldania.priritor.chuanglian.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 创联够主页api返回数据的 javabean
 */
public class ChuangLianGouMainListBean implements DontObfuscateInterface {
    /**
     * 轮播数据
     */
    private List<ChuangLianGouMainListSlideBean> slide;

    /**
     * 九宫格数据
     */
    private List<ChuangLianGouMainListIndustryBean> industry;

    public List<ChuangLianGouMainListSlideBean> getSlide() {
        return null == slide ? new ArrayList<ChuangLianGouMainListSlideBean>() : slide;
    }

    public void setSlide(List<ChuangLianGouMainListSlideBean> slide) {
        this.slide = slide;
    }

    public List<ChuangLianGouMainListIndustryBean> getIndustry() {
        return null == industry ? new ArrayList<ChuangLianGouMainListIndustryBean>() :
                industry;
    }

    public void setIndustry(List<ChuangLianGouMainListIndustryBean> industry) {
        this.industry = industry;
    }
}
