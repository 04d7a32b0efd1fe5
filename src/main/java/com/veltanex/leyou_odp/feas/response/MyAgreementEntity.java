/*
 * Contract-generation response: result holds groups, each with a type and a list of Con contracts
 * carrying ids, names, status, button label, color, PDF and type flags. Con is a static nested
 * class, so it can be created without an outer instance.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 生成合同
 */
public class MyAgreementEntity extends BaseEntity {

    public List<MyAgreement> result;

    public class MyAgreement {

        public List<Con> conList;
        public String type;

    }

    public static class Con {

        public String contractId;
        public String contractName;
        public String contractStatus;
        public String btnName;
        public String type;
        public String color;        //颜色
        public String conType;      //合同类型1 电子合同 0纸质合同
        public String conPdf;
        public String custContractId;   //客户合同id
        public String bapchaCode;       //合同闪光板标识
        public String secondContractName;
    }
}
