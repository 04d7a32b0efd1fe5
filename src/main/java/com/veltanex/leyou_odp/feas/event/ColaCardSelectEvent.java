/*
 * Holds one QueryCardListColaEntity card entry, stored as passed in a public field that the
 * constructor fills.
 */
package com.veltanex.leyou_odp.feas.event;

import com.veltanex.leyou_odp.feas.response.QueryCardListColaEntity;

public class ColaCardSelectEvent {
	public ColaCardSelectEvent(QueryCardListColaEntity.CardListCola cardInfo) {
		this.cardInfo = cardInfo;
	}

	public QueryCardListColaEntity.CardListCola cardInfo;
}
