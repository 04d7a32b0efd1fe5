/*
 * Detail of one device application. data carries the operation type, identity, the small* and
 * customer* names and codes, deposit and return counts and types, audit status and remarks, and
 * condition fields, all as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class ApplyDeviceDetailEntity extends BaseEntity {

    /**
     * data : {"operationType":"1","identity":"0","customerId":"110","depositNum":"11","returnNum":"","depositType":"2","deviceDesc":"呵呵","createTime":"2022-01-21 10:36:12","auditStatus":"4","returnDepositType":"1","auditRemark":"2222","ifCharge":"","ifIntact":"","ecvolType":"","ecvolTypeName":"","evDl":"","evDlName":"","remark":"","returnRemark":""}
     */

    public ApplyDeviceDetail data;

    /**
     * Many fields can be empty strings, as in the sample, so display code should treat empty and
     * null alike.
     */
    public static class ApplyDeviceDetail {
        /**
         * operationType : 1
         * identity : 0
         * customerId : 110
         * depositNum : 11
         * returnNum :
         * depositType : 2
         * deviceDesc : 呵呵
         * createTime : 2022-01-21 10:36:12
         * auditStatus : 4
         * returnDepositType : 1
         * auditRemark : 2222
         * ifCharge :
         * ifIntact :
         * ecvolType :
         * ecvolTypeName :
         * evDl :
         * evDlName :
         * remark :
         * returnRemark :
         */

        public String operationType;
        public String identity;
        /**
         * smallName, smallPhone, smallCode and customerName are not among the sample keys and stay
         * null if the server leaves them out.
         */
        public String smallName;
        public String smallPhone;
        public String smallCode;
        public String customerName;
        public String customerId;
        public String depositNum;
        public String returnNum;
        public String depositType;
        public String deviceDesc;
        public String createTime;
        /**
         * depositNum and returnNum are counts held as text. returnNum is empty in the sample, and
         * Integer.parseInt on an empty string throws NumberFormatException, so check it first.
         */
        public String auditStatus;
        public String returnDepositType;
        public String auditRemark;
        public String ifCharge;
        public String ifIntact;
        public String ecvolType;
        public String ecvolTypeName;
        public String evDl;
        public String evDlName;
        public String remark;
        public String returnRemark;
    }

}
