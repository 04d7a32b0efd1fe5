/*
 * Lists grade groups under result, each with customer names, grade, count and a selection flag.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

public class CustomerManageShopsRespEntity extends BaseEntity {

    public List<DataBean> result;

    public static class DataBean implements Serializable {
        public String allCustomerNames;
        public String grade;
        public String gradeCount;
        public String gradeName;

        /**
         * Starts false for each new DataBean; nothing in this file changes it.
         */
        public boolean selectStatus = false;
    }
}
