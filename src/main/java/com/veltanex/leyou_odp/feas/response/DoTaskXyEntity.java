/*
 * Carries a task result with name, amounts, ids, submit count, review status and two lists of the
 * same ContractItemDtos type, one under contractOptItemDtos and one under contractItemDtos. Each
 * item carries reward, standard, review and image fields plus a list of PicDtos.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class DoTaskXyEntity extends BaseEntity {

    public DoTaskXy result;

    public class DoTaskXy {
        public String name;
        public String conOptAmt;
        public String conReqAmt;
        public String contractTaskId;
        public String submitTimes;
        public String reviewStatus;
        public List<ContractItemDtos> contractOptItemDtos;
        public List<ContractItemDtos> contractItemDtos;
    }

    public class ContractItemDtos {
        public String rewardAmt;
        public String itemId;
        public String standard;
        public String remark;
        public String name;
        public String reviewRemark;
        public String rewardUnit;
        public String reviewStatus;
        public String evNum;
        public String egImage;
        public String logImage;
        public String standardImage;
        public List<PicDtos> picDtosList;
    }

    public static class PicDtos {
        public String picPath;
        public String picFileSavePath;
        public String logDataId;
    }

    /**
     * Static pair of itemId and imagePath; unlike DoTaskXy, it can be created without an entity
     * instance.
     */
    public static class SubmitEnity {
        public String itemId;
        public String imagePath;
    }
}
