/*
 * Wraps one card entry from QueryCardListEntity in a public field, stored exactly as passed to the
 * constructor.
 */
package com.veltanex.leyou_odp.feas.event;

import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;

public class CardSelectEvent {

	public CardSelectEvent(QueryCardListEntity.QueryCardList.CardList cardInfo) {
		this.cardInfo = cardInfo;
	}

	public QueryCardListEntity.QueryCardList.CardList cardInfo;
}
