/*
 * History-contract response; each entry is a flat record of contract id, name, status, color and
 * customer contract id, without the grouping MyAgreementEntity uses.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 生成历史合同
 */
public class MyHistoryAgreementEntity extends BaseEntity{

    public List<MyAgreement> result;

    public class MyAgreement {

        public String contractId;
        public String contractName;
        public String contractStatus;
        public String color;
        public String custContractId;   //客户合同id
    }
}
