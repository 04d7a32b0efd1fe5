/*
 * Approval record response: data holds the record's ids, operation type, status text and key, last
 * update time, an updateFlag boolean and a list of approval log entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ApplyQueryCustDetailEntity extends BaseEntity {

    public ApplyQueryCustDetail data;

    /**
     * A non-static inner class, as is its log entry class, so each instance keeps a link to its
     * enclosing object.
     */
    public class ApplyQueryCustDetail {

        public String id;
        public String operType;
        public String objectId;
        public String status;
        public String statusKey;
        public String lastUpdateTime;
        public boolean updateFlag;
        public List<ApplyQueryCustDetailCheckLogList> applyDetail;

        public class ApplyQueryCustDetailCheckLogList {
            public String currNode;
            public String spr;
            public String spsj;
            public String nextApprover;
            public String spms;
            public String nextNode;
        }
    }

}
