/*
 * Response whose data object carries one binding record covering merchant identity, member
 * identity, the tied card, and licence and credit codes. Every value, including isDel, createTime,
 * updateTime and takeEffect, is a String, so callers must parse them before comparing or doing
 * date arithmetic.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 获取绑定信息
 */
public class GetBindInfoEntity extends BaseEntity {
    public GetBindInfo data;
    public class GetBindInfo {

        public String id;
        public String isDel;
        public String createTime;
        public String updateTime;
        public String companyName;
        public String merchantCode;
        public String memberGlobalId;
        public String memberName;
        public String memberType;
        public String memberMlobalName;
        public String memberMlobalType;
        public String merchantTiedCardCode;
        public String merchantTiedCardName;
        public String tranNetMemberCode;
        public String merchantName;
        public String merchantProperty;
        public String businessLicenseNo;
        public String unifiedSocialCreditCode;
        public String takeEffect;
    }
}
