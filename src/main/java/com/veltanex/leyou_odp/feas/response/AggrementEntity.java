/*
 * Carries a result with a pdfPath and a list of ConList rows, each holding type, label, conType,
 * applyType, conPdf and contractId strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

//生成的时候申请进度, 以及PDF合同状态
public class AggrementEntity extends BaseEntity {

    public Aggrement result;

    public class Aggrement {
        public String pdfPath;
        public List<ConList> conList;
    }

    public class ConList {
        public String type;
        public String label;
        public String conType;
        public String applyType;
        public String conPdf;
        public String contractId;
    }
}
