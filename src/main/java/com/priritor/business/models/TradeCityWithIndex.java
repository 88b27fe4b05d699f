package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * A group of the city pickers: the index (a letter, or a heading) and its cities.
 */
public class TradeCityWithIndex implements DontObfuscateInterface {
    private String index;
    private ArrayList<TradeCity> list;

    public String getIndex() {
        return index;
    }

    /**
     * Both fields have setters, so a group can be built in code as well as parsed.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public ArrayList<TradeCity> getList() {
        return list;
    }

    public void setList(ArrayList<TradeCity> list) {
        this.list = list;
    }
}
