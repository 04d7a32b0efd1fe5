package com.veltanex.leyou_odp.feas.widget.double_time_choose;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener name; nothing in the app shows one.
 */
public class WheelView {
}
