package com.veltanex.leyou_odp.feas.widget.double_time_choose;

/**
 * Wheel changed listener interface.
 * <br/>The onChanged() method is called whenever current wheel positions is changed.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed.
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
