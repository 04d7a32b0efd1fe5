/*
 * Carries a single bank data string in a public, reassignable field.
 */
package com.veltanex.leyou_odp.feas.event;

public class ColaOpenBankSelectEvent {

	public ColaOpenBankSelectEvent(String bankData) {
		this.bankData = bankData;
	}

	public String bankData;
}
