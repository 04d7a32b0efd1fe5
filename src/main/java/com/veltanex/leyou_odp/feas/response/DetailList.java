/*
 * Serializable product line with descriptive fields plus price, amt, unit, totalprice and vigour
 * strings; totalprice is stored here, not computed.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

public class DetailList implements Serializable {
    public String id;
    public String picture;
    public String name;
    public String brand;
    public String spec;
    public String taste;
    public String packing;
    public String totalVigour;

    public String price;
    public String amt;
    public String unit;
    public String totalprice;
    public String vigour;
}
