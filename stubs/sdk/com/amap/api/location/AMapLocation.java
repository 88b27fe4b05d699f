package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the map SDK's location fix (the SDK is not served): a Location with the address
 * parts the app reads. Error code 0 is a fix.
 */
public class AMapLocation extends Location {

    private String street;
    private String address;
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
