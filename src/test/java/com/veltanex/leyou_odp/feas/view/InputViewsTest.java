package com.veltanex.leyou_odp.feas.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.tools.NumSpaceTextWatcher;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** input rules of the bank card, form and filter screens. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardNumbersAreGroupedByFour() {
        EditText et = new EditText(context);
        et.addTextChangedListener(new NumSpaceTextWatcher(et, 4));
        et.setText("6222021234");
        assertEquals("6222 0212 34", et.getText().toString());
    }

    @Test
    public void submitIsReportedOnlyWhenEveryFieldHasText() {
        EditText a = new EditText(context);
        EditText b = new EditText(context);
        List<Boolean> reports = new ArrayList<>();
        new EditStatusListener.textChangeListener(new View(context)).addAllEditText(a, b);
        EditStatusListener.setChangeListener(reports::add);
        a.setText("x");
        b.setText("  ");
        b.setText("y");
        assertEquals(Arrays.asList(false, false, true), reports);
    }

    @Test
    public void aTappedTagReportsItsPosition() {
        FlowTagLayout layout = new FlowTagLayout(context);
        int[] clicked = {-1};
        layout.setOnItemClickListener((parent, adapter, viewPosition, position) -> clicked[0] = position);
        layout.setAdapter(new FlowLayoutAdapter() {
            @Override
            protected View createView(Context c, FlowTagLayout parent, int position) {
                TextView tv = new TextView(c);
                tv.setText("tag" + position);
                return tv;
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return "tag" + position;
            }
        });
        assertEquals(3, layout.getChildCount());
        layout.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }
}
