/*
 * Holds what is sent when an order's amounts change: the amount to pay, the total, and one
 * PostDate entry per product line. All amounts are kept as text, so the formatting of numbers is
 * up to whoever fills them in. Fastjson takes the JSON key names from the getters, so renaming a
 * getter renames the key the server receives, even where the spelling looks odd.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * The changed amounts of an order, sent as JSON (fastjson reads the getters).
 */
public class PostProList {

    private String payPrice;
    private String totlePrice;
    /**
     * Null is left as null; nothing here turns it into an empty list.
     */
    private List<PostDate> proList;

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getTotlePrice() {
        return totlePrice;
    }

    public void setTotlePrice(String totlePrice) {
        this.totlePrice = totlePrice;
    }

    public List<PostDate> getProList() {
        return proList;
    }

    public void setProList(List<PostDate> proList) {
        this.proList = proList;
    }

    /** one product line: id, amount and price. */
    public static class PostDate {
        private String id;
        private String amt;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
