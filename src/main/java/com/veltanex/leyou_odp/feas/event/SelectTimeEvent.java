/*
 * Holds the start and end time as plain strings, with no parsing or ordering check. Each is null
 * until set.
 */
package com.veltanex.leyou_odp.feas.event;

/** the chosen start and end time, posted on EventBus. */
public class SelectTimeEvent {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
