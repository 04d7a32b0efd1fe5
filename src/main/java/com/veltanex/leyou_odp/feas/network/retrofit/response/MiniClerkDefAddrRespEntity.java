/*
 * Wraps one address entry, reusing AddrListRespEntity.DataBean as the type of data instead of
 * defining its own bean.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class MiniClerkDefAddrRespEntity extends BaseEntity{
    public AddrListRespEntity.DataBean data;
}
