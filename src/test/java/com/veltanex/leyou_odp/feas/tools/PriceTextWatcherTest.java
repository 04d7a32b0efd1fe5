/*
 * Checks PriceTextWatcher by attaching it to a fresh EditText: setText fires the watcher, which
 * rewrites the text in place, and the result is read back.
 */
package com.veltanex.leyou_odp.feas.tools;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceTextWatcherTest {

    private String typed(String text) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new PriceTextWatcher(et));
        et.setText(text);
        return et.getText().toString();
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndNoLeadingZero() {
        // The third decimal is cut, a lone dot gains a leading 0, "05" is reduced to "0", and
        // "0.5" is left as typed.
        assertEquals("12.34", typed("12.345"));
        assertEquals("0.", typed("."));
        assertEquals("0", typed("05"));
        assertEquals("0.5", typed("0.5"));
    }
}
