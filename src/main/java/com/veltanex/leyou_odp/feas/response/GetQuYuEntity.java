/*
 * Delivery-area response: each QuYu entry carries a name, a code and a list of URL strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取配送区域链接
 */
public class GetQuYuEntity extends BaseEntity {

    public List<QuYu> result;

    public class QuYu {

        public String name;
        public String code;
        public List<String> url;
    }
}
