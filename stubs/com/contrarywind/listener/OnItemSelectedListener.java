/*
 * Stand-in for the wheelview of Android-PickerView 4.x (com.contrarywind), which no registry serves:
 * told the index a wheel settles on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
