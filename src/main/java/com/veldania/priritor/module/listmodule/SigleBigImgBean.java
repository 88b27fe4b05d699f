package com.veldania.priritor.module.listmodule;

/**
 * A video row: its covers, duration and the player's width/height ratio times 100.
 */
public class SigleBigImgBean extends BaseListData {

    /**
     * imgRatio holds width/height × 100. For example, a 16:9 player gives 177 (1.777 × 100,
     * truncated).
     */
    private int imgRatio;
    private String phoneImageUrl;
    private String bigImgUrl;
    private String duration;

    public int getImgRatio() {
        return imgRatio;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getDuration() {
        return duration;
    }
}
