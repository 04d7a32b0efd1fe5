package com.veltanex.leyou_odp.feas.widget.double_time_choose;

/**
 * Adapter interface for wheel.
 */
public interface WheelAdapter {
    /**
     * Gets number of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    int getMaximumLength();
}
