/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * given the picker's custom layout once it is inflated, to wire its own buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
