/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * the options picker. One to three linked wheels (the second lists the items under the first's choice,
 * the third those under the second's; in a custom layout they are the WheelViews with the ids options1,
 * options2, options3). An item shows its IPickerViewData text, else its toString(). The confirm button
 * hands the chosen indexes to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels = new WheelView[3];
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews(new Runnable() {
            @Override
            public void run() {
                returnData();
            }
        });
        boolean[] cyclic = {options.cyclic1, options.cyclic2, options.cyclic3};
        for (int i = 0; i < 3; i++) {
            final int which = i;
            wheels[i] = wheel("options" + (i + 1));
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setCyclic(cyclic[i]);
            if (i < 2) {
                // a new choice on this wheel changes the items of the wheels after it
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selected[which] = index;
                        for (int j = which + 1; j < 3; j++) {
                            selected[j] = 0;
                        }
                        refresh();
                    }
                });
            }
        }
        setTitleText(options.textContentTitle);
        selected[0] = options.option1;
        selected[1] = options.option2;
        selected[2] = options.option3;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refresh();
    }

    private void refresh() {
        List<T> level1 = options1;
        List<T> level2 = options2 == null ? null : at(options2, selected[0]);
        List<T> level3 = options3 == null ? null : at(at(options3, selected[0]), selected[1]);
        show(0, level1);
        show(1, level2);
        show(2, level3);
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists == null || index < 0 || index >= lists.size() || lists.get(index) == null
                ? Collections.<E>emptyList() : lists.get(index);
    }

    private void show(int i, List<T> items) {
        int size = items == null ? 0 : items.size();
        selected[i] = Math.max(0, Math.min(selected[i], size - 1));
        if (wheels[i] == null) {
            return;
        }
        wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
        List<String> texts = new ArrayList<>();
        for (int k = 0; k < size; k++) {
            T item = items.get(k);
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheels[i].setItems(texts);
        wheels[i].setCurrentItem(selected[i]);
    }

    private void returnData() {
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                selected[i] = wheels[i].getCurrentItem();
            }
        }
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
        }
    }
}
