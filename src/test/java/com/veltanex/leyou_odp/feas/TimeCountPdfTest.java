/*
 * Tests TimeCountPdfActivity in isolation, built directly by Robolectric without the backend flow.
 * One test checks that the agree button stays disabled and inert until the looper has run through
 * the reading time, then forwards the contract's extras to ContractsRequestActivity and finishes.
 * The other checks that the preview extra hides the button entirely.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement PDF (TimeCountPdfActivity): signing opens only after the reading time, and carries the agreement on. */
@RunWith(RobolectricTestRunner.class)
public class TimeCountPdfTest {

    @Test
    public void signingWaitsForTheReadingTime() throws Exception {
        Intent intent = new Intent().setClassName(StartRun.app(), "com.veltanex.leyou_odp.feas.activity.TimeCountPdfActivity")
                .putExtra("contract_id", "HT1").putExtra("signAgreementListType", "C").putExtra("titlename", "原协议-续签");
        // setup() runs the whole create-start-resume sequence, which starts the countdown from
        // that moment on the looper clock.
        Activity pdf = Robolectric.buildActivity(com.veltanex.leyou_odp.feas.activity.TimeCountPdfActivity.class, intent).setup().get();
        View agree = pdf.findViewById(R.id.tv_time_count_agree);
        agree.performClick();
        // A tap during the countdown starts nothing, and the button reports itself disabled.
        assertNull(shadowOf(pdf).getNextStartedActivity());
        assertFalse(agree.isEnabled());

        // 6000 ms on the looper clock covers the reading countdown.
        idle(6000);
        agree.performClick();
        Intent sign = shadowOf(pdf).getNextStartedActivity();
        assertEquals("com.veltanex.leyou_odp.feas.activity.ContractsRequestActivity", sign.getComponent().getClassName());
        // contract_id and signAgreementListType are passed through unchanged to the signing
        // screen.
        assertEquals("HT1", sign.getStringExtra("contract_id"));
        assertEquals("C", sign.getStringExtra("signAgreementListType"));
        // The PDF screen finishes itself once it hands over to signing.
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void previewHasNoSigning() throws Exception {
        Intent intent = new Intent().putExtra("singAgreementOnlyPreview", true);
        Activity pdf = Robolectric.buildActivity(com.veltanex.leyou_odp.feas.activity.TimeCountPdfActivity.class, intent).setup().get();
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_time_count_agree).getVisibility());
    }
}
