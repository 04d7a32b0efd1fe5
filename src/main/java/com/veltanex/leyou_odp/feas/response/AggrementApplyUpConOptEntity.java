/*
 * Plain holder of three strings; unlike most entities here it does not extend BaseEntity.
 */
package com.veltanex.leyou_odp.feas.response;

public class AggrementApplyUpConOptEntity {

    /**
     * amt : 0
     * standard : 标准
     * type : 1
     */

    public String amt;
    public String standard;
    public String type;
}
