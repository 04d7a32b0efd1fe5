/*
 * Runs the payment SDK under Robolectric. payThrough drives a full round trip: a host activity
 * calls Pingpp.createPayment, PaymentActivity is built from the captured intent, any activity it
 * starts is answered, and its result goes back to the host's onActivityResult, which yields the
 * pay_result string. charge builds charge JSON with the credential nested under the channel's own
 * name. Recorder overrides onPayResult to keep a list, so single handlers can be fed vendor
 * responses and their mapped result and error text checked one at a time.
 */
package com.pingplusplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.swwx.paymax.PayResult;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Reads the payment answer the way the app's pay screens do. */
    public static class PayScreen extends Activity {
        /**
         * Stays null unless a result arrives with the payment request code and RESULT_OK.
         */
        String payResult;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
                payResult = data.getExtras().getString("pay_result");
            }
        }
    }

    /** Keeps every answer instead of finishing. */
    public static class Recorder extends PaymentActivity {
        final List<String> results = new ArrayList<>();

        @Override
        public void onPayResult(String result, String errorMsg, String extraMsg) {
            // Stored as result and error text joined by a slash, for example
            // "fail/invalid_credential"; extraMsg is dropped.
            results.add(result + "/" + errorMsg);
        }

        String last() {
            // Throws when nothing has been recorded, so each assertion needs an answer before it.
            return results.get(results.size() - 1);
        }
    }

    private static String payThrough(String charge) {
        // setup takes the host through create, start and resume so it can start an activity for a
        // result.
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        Pingpp.createPayment(screen, charge);
        // The SDK screen the host asked to start is taken from the shadow instead of being
        // launched, and its intent builds PaymentActivity directly.
        Intent toSdk = shadowOf(screen).peekNextStartedActivityForResult().intent;
        ActivityController<PaymentActivity> sdk = Robolectric.buildActivity(PaymentActivity.class, toSdk).setup();
        // Idling the main looper runs the work PaymentActivity posted before the test looks for an
        // activity it started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent bankAnswer = shadowOf(sdk.get()).getNextStartedActivity();
        // When PaymentActivity started something, that intent is delivered back to it through a
        // pause, onNewIntent and resume. Channels that answer directly skip this.
        if (bankAnswer != null) {
            sdk.pause().newIntent(bankAnswer).resume();
        }
        // Every path has to end with the SDK screen finishing; its result code and data are then
        // handed to the host as a result.
        assertTrue(sdk.get().isFinishing());
        shadowOf(screen).receiveResult(toSdk, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen.payResult;
    }

    private static String charge(String channel, JSONObject credential) throws Exception {
        // Example: charge("lakala", {orderNo:"L1"}) yields
        // {"channel":"lakala","credential":{"lakala":{"orderNo":"L1"}}}.
        return new JSONObject().put("channel", channel).put("credential", new JSONObject().put(channel, credential)).toString();
    }

    /** Each handler through Pingpp.createPayment as the README's example: its vendor SDK stand-in answers cancelled unless told. */
    @Test
    public void eachChannelAnswersThePayScreenThroughCreatePayment() throws Exception {
        JSONObject req = new JSONObject().put("reqData", new JSONObject().put("branchNo", "0755").put("merchantNo", "000001"));
        String cmb = charge("cmb_wallet", new JSONObject().put("channelVersion", "2.0").put("jsonRequestData", req.toString()));
        assertEquals("cancel", payThrough(cmb));
        // Code 0 maps to success, as the table in the next test shows, so the same charge now
        // returns "success".
        cmbapi.CMBApiFactory.answerNextWith(0, "");
        assertEquals("success", payThrough(cmb));
        assertEquals("cancel", payThrough(charge("qpay", new JSONObject().put("app_id", "100").put("bargainor_id", "b1")
                .put("nonce", "n1").put("sign", "s1").put("token_id", "t1"))));
        assertEquals("cancel", payThrough(charge("lakala", new JSONObject().put("orderNo", "L1"))));
        assertEquals("cancel", payThrough(charge("cmpay", new JSONObject().put("orderNo", "C1"))));
        // a channel this SDK part has no vendor SDK for (the app's alipay/wx charges) fails
        assertEquals("fail", payThrough("{\"channel\":\"alipay\",\"credential\":{\"alipay\":{\"orderInfo\":\"x\"}}}"));
    }

    @Test
    public void cmbChecksCredentialAndMapsBankCodes() throws Exception {
        // The Recorder is built without setup; handlers only need it to report results.
        Recorder a = Robolectric.buildActivity(Recorder.class).get();
        CmbPayHandler cmb = new CmbPayHandler(a);
        // Channel version 1.0 is rejected as an invalid credential, and so is version 2.0 when its
        // request data has branchNo but no merchantNo.
        cmb.pay(new JSONObject().put("channelVersion", "1.0"));
        assertEquals("fail/invalid_credential", a.last());
        cmb.pay(new JSONObject().put("channelVersion", "2.0").put("jsonRequestData", "{\"reqData\":{\"branchNo\":\"0755\"}}"));
        assertEquals("fail/invalid_credential", a.last());
        // Codes 0, -1 and -2 map to success, fail and fail, and 8 maps to cancel. 9 and any
        // unlisted code such as 42 map to unknown. Success carries an empty error text.
        int[] codes = {0, -1, -2, 8, 9, 42};
        String[] expected = {"success/", "fail/channel_returns_fail", "fail/channel_returns_fail", "cancel/user_cancelled", "unknown/unknown", "unknown/unknown"};
        for (int i = 0; i < codes.length; i++) {
            cmbapi.CMBResponse resp = new cmbapi.CMBResponse();
            resp.respCode = codes[i];
            cmb.onResp(resp);
            assertEquals(expected[i], a.last());
        }
    }

    @Test
    public void lakalaCmpayAndQqAnswersMapToResults() {
        Recorder a = Robolectric.buildActivity(Recorder.class).get();
        LakalaPayCallback lakala = new LakalaPayCallback(a);
        // Lakala maps by status code and uses that code as the error text: 2000 is unknown, 4004
        // cancel and 4301 fail. A null result is unknown with a fixed message.
        lakala.onPayFinished(new PayResult(2000, ""));
        assertEquals("unknown/2000", a.last());
        lakala.onPayFinished(new PayResult(4004, ""));
        assertEquals("cancel/4004", a.last());
        lakala.onPayFinished(new PayResult(4301, ""));
        assertEquals("fail/4301", a.last());
        lakala.onPayFinished(null);
        assertEquals("unknown/result from lakala is null", a.last());

        MocamPayListener cmpay = new MocamPayListener(a);
        // CMPay maps 0 to success, -1 to cancel and -3 to a fail that asks for the payment app to
        // be upgraded.
        cmpay.onMocamPayResponse(0, "", "");
        assertEquals("success/", a.last());
        cmpay.onMocamPayResponse(-1, "", "");
        assertEquals("cancel/user_cancelled", a.last());
        cmpay.onMocamPayResponse(-3, "", "");
        assertEquals("fail/cmpay_app_need_upgrade", a.last());

        QqPayHandler qq = new QqPayHandler(a, "100");
        PayResponse resp = new PayResponse();
        resp.retCode = -1;
        resp.retMsg = "用户取消";
        qq.onOpenResponse(resp);
        assertEquals("cancel/user_cancelled", a.last());
        // Besides reporting, the QQ handler stores the vendor return code on the shared
        // PingppObject singleton.
        assertEquals(-1, PingppObject.getInstance().qpayErrCode);
        resp.retCode = 0;
        qq.onOpenResponse(resp);
        assertEquals("success/", a.last());
        // a payment screen other than the host is finished and the host gets no result
        Activity other = Robolectric.buildActivity(Recorder.class).get();
        // After another payment screen is swapped in, the next answer finishes that screen instead
        // of reporting. The unchanged count shows the host heard nothing.
        qq.setPayActivity((PaymentActivity) other);
        int answers = a.results.size();
        qq.onOpenResponse(resp);
        assertEquals(answers, a.results.size());
        assertTrue(other.isFinishing());
    }
}
