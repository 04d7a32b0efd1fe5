/*
 * Wraps a reconciliation list in result. Each row names a statement with its date, pdf and
 * pdfName, status, an error explanation, a confirmation date and a signer name. Rows implement
 * Serializable so they can be passed as serialized objects.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * description : 对账
 */
public class ReconciliationEntity extends BaseEntity {
    public List<ReconciliationList> result;

    public class ReconciliationList implements Serializable {
        public String id;
        public String recName;
        public String date;
        public String pdf;
        public String status;
        public String errorExplain;
        public String confirmRecDate;
        public String signName;
        public String pdfName;
    }
}
