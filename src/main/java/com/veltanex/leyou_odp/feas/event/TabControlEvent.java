/*
 * Pairs a tab index with an extra string, both public fields set by the constructor.
 */
package com.veltanex.leyou_odp.feas.event;

public class TabControlEvent {
	
	public TabControlEvent(int whitchTab, String extra) {
		this.whitchTab = whitchTab;
		this.extra = extra;
	}
	
	public int whitchTab;
	public String extra;
}
