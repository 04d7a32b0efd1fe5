/*
 * Holds one channel protocol's detail. result carries customer and contact fields, a pdf reference
 * and the approval status, plus auditLogs for the approval history and pictures as name/path
 * pairs.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 渠道协议详情
 */
public class ProtocolDetailEntity extends BaseEntity {
    public ProtocolDetail result;

    public class ProtocolDetail {
        public String id;
        public String conName;
        public String customerName;
        public String customerLinkman;
        public String mobile;
        public String address;
        public String status;
        public String pdf;
        public String approvalStatus;
        public List<AuditLogs> auditLogs;
        public List<Pictures> pictures;
    }

    public class AuditLogs {
        public String createTime;
        public String remark;
        public String dealManName;
        public String approvalStatusAfter;
        /**
         * Colour text paired with approvalStatusAfter, so each log entry can show its status in
         * that colour.
         */
        public String approvalStatusAfterColor;
    }

    public class Pictures {
        public String photoName;
        public String photoPath;
    }
}
