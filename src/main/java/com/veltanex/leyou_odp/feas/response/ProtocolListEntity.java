/*
 * Wraps a protocol list; each row holds customer, contact and address text plus approvalStatus and
 * a matching approvalStatusColor.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 渠道协议列表
 */
public class ProtocolListEntity extends BaseEntity {
    public List<ProtocolList> result;

    public class ProtocolList {
        public String id;
        public String customerName;
        public String customerLinkman;
        public String conName;
        public String address;
        public String status;
        public String approvalStatus;
        public String approvalStatusColor;
    }
}
