/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * told the indexes an options picker returns (one per wheel; 0 for a wheel not shown).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
