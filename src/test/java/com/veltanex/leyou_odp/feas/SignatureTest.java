/*
 * Checks the QmActivity signature screen on its own. The screen is built directly with the save
 * button's label as an intent extra. The signature image is caught by an EventBus subscriber,
 * because the screen posts it as a QmEvent.
 */
package com.veltanex.leyou_odp.feas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.activity.QmActivity;
import com.veltanex.leyou_odp.feas.tools.QmEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The signature screen that restock signing, bill confirmation and agreements open. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    public static class Opener {
        QmEvent got;

        @Subscribe
        public void onEvent(QmEvent event) {
            got = event;
        }
    }

    @Test
    public void aDrawnSignatureIsHandedBackAsAnImage() {
        Opener opener = new Opener();
        EventBus.getDefault().register(opener);
        Intent intent = new Intent(StartRun.app(), QmActivity.class).putExtra("QmActivity_KEY_SAVE_TEXT", "确认签收");
        Activity qm = Robolectric.buildActivity(QmActivity.class, intent).setup().get();
        assertEquals("确认签收", ((TextView) qm.findViewById(R.id.tv_qm_save)).getText().toString());

        // Saving with an empty pad must show a toast, post no event and keep the screen open.
        qm.findViewById(R.id.tv_qm_save).performClick();
        assertEquals("请先完成电子签名", ShadowToast.getTextOfLatestToast());
        assertNull(opener.got);
        assertFalse(qm.isFinishing());

        BillsRun.sign(qm);
        // The subscriber is removed from the default bus so it does not outlive this test.
        EventBus.getDefault().unregister(opener);
        assertTrue(qm.isFinishing());
        assertTrue(opener.got.getFile().length() > 0);
        // decodeFile returns null unless the file is a real decodable image.
        assertTrue(BitmapFactory.decodeFile(opener.got.getFile().getPath()) != null);
    }
}
