/*
 * Pairs a stored value with the text shown for it, both fixed in the constructor.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class LocationSelectBean {


    public String value;

    public String text;


    public LocationSelectBean(String value, String text) {
        this.value = value;
        this.text = text;
    }
}
