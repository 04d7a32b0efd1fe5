/*
 * History route response: each entry is reduced to a name and an id.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 历史路线数据
 */
public class HistoryListEntity extends BaseEntity {

    public List<HistoryList> result;


    public class HistoryList {

        public String name;
        public String id;
    }
}
