/*
 * Plain string holder for contract-signing inputs: bank, ID card and its base64 images, contract
 * file, name and phone.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class YouYunContractSignParamCacheBean {

    public String bankName;
    public String base64Front;
    public String bankCardNo;
    public String idCardNo;
    public String base64Back;
    public String contractFile;
    public String name;
    public String phoneNo;
}
