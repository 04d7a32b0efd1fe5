/*
 * Models a prize list reply in which each entry holds content, title and type text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class PrizeEntity extends BaseEntity {

    public List<PrizeData> data;

    public class PrizeData{

        public String content;
        public String title;

        public String type;
    }

}
