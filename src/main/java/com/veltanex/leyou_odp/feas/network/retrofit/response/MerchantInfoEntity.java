/*
 * data holds one MerchantInfo made of String fields: ids and codes, names, a takeEffect value,
 * timestamps and an isDel flag. MerchantInfo is a non-static inner class, so it needs an enclosing
 * MerchantInfoEntity instance.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class MerchantInfoEntity extends BaseEntity{

    public MerchantInfo data;


    public class MerchantInfo{
        public String id;
        public String merchantTiedCardCode;
        public String merchantTiedCardName;
        public String businessLicenseNo;
        public String unifiedSocialCreditCode;
        public String tranNetMemberCode;
        public String merchantCode;
        public String merchantName;
        public String companyName;
        public String merchantProperty;
        public String takeEffect;
        public String createTime;
        public String updateTime;
        public String isDel;
    }
}
