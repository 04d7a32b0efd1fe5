/*
 * Bank list response whose data is a plain list of strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取开户行
 */
public class OpenBankEntity extends BaseEntity {

    public List<String> data;
}
