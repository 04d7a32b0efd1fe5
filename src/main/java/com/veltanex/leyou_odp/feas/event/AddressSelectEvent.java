/*
 * Wraps one selected address entry in a public field that the constructor sets.
 */
package com.veltanex.leyou_odp.feas.event;

import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;

public class AddressSelectEvent {

	public AddressSelectEvent(AddrListRespEntity.DataBean addr) {
		this.addr = addr;
	}

	public AddrListRespEntity.DataBean addr;
}
