/*
 * Models a supplement-info reply: data holds bank account, branch, member and verification fields
 * plus create and update times, all as plain strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class SupplementInfoEntity extends BaseEntity {


    public SupplementInfo data;
    /**
     * This is a non-static inner class, so building one with new needs an enclosing
     * SupplementInfoEntity. isDel and status are text codes, not booleans.
     */
    public class SupplementInfo{
        public String acctOpenBranchName;
        public String bankType;
        public String cardType;
        public String cnapsBranchId;
        public String cnsmrSeqNo;
        public String createTime;
        public String eiconBankBranchId;
        public String fundSummaryAcctNo;
        public String id;
        public String isDel;
        public String memberAcctNo;
        public String memberGlobalId;
        public String memberMlobalName;
        public String memberMlobalType;
        public String memberName;
        public String memberType;
        public String mobile;
        public String reservedMsg;
        public String status;
        public String subAcctNo;
        public String tranNetMemberCode;
        public String updateTime;
        public String verCode;
        public String verReCode;

    }
}
