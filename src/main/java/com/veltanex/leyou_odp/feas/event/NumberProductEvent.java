/*
 * Carries one int that is fixed at construction and readable only through its getter.
 */
package com.veltanex.leyou_odp.feas.event;

public class NumberProductEvent {
    private int number;

    public NumberProductEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
