package com.veldania.priritor.live.model;

import com.veldania.priritor.live.net.BaseResponse;

import java.util.List;

/**
 * The body of a live list reply: the forecasts of the header and the rows of the list.
 */
public class LiveValueBean extends BaseResponse {

    /**
     * Taken from the reply as is. It is not computed from the size of foreshowViewList.
     */
    private int foreshowCount;
    private List<RollImgList> foreshowViewList;
    /**
     * The elements are the subclasses named by each row's invokeType and viewType. Check the type
     * before casting.
     */
    private List<BaseDelegatedMod> liveList;

    public int getForeshowCount() {
        return foreshowCount;
    }

    public List<RollImgList> getForeshowViewList() {
        return foreshowViewList;
    }

    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }
}
