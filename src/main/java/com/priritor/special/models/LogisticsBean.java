/*
 * Carries two lists of TransportInfo read through getters; with no setters, both stay null unless
 * something fills the private fields.
 */
package com.priritor.special.models;

import java.util.ArrayList;

/**
 * Reply of 37001: the vehicle lengths and types.
 */
public class LogisticsBean {

    private ArrayList<TransportInfo> car_long;
    private ArrayList<TransportInfo> car_type;

    public ArrayList<TransportInfo> getCar_long() {
        return car_long;
    }

    public ArrayList<TransportInfo> getCar_type() {
        return car_type;
    }
}
