/*
 * Carries one int amount, set by the constructor and read back through its getter; no setter
 * exists.
 */
package com.veltanex.leyou_odp.feas.event;

public class NumberShoppingCartChangeAmountEvent {
    private int number;

    public NumberShoppingCartChangeAmountEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
