/*
 * Deserialized entry of the contract URL list: @JsonField binds the wire names PdId, FcnId and URL
 * to fields that have getters only.
 */
package com.ralmetra.entity;

import support.json.mapping.annotation.JsonField;

/**
 * One entry of the contract URL list (CommonConstants.URL_INFO_ARRAY): the page URL of a product
 * (PdId) and function (FcnId).
 */
public class URLInf {
    @JsonField(name = "PdId")
    private String PdId;
    @JsonField(name = "FcnId")
    private String FcnId;
    @JsonField(name = "URL")
    private String URL;

    public String getPdId() {
        return PdId;
    }

    public String getFcnId() {
        return FcnId;
    }

    public String getURL() {
        return URL;
    }
}
