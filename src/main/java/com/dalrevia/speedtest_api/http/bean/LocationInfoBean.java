/*
 * Read-only holder: fields have getters only, so values come from deserialization, with lon and
 * lat 0.0 and strings null when absent.
 */
package com.dalrevia.speedtest_api.http.bean;

import java.io.Serializable;

/**
 * Location of the client as the location API returns it.
 */
public class LocationInfoBean implements Serializable {
    /**
     * Coordinates are doubles here but Strings on ServerListsBean.
     */
    private double lon;
    private double lat;
    private String country;
    private String country_code;
    private String operator;

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getOperator() {
        return operator;
    }
}
