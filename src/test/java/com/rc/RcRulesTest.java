/*
 * Checks five rules of the com.rc code under Robolectric, with every object built inside its own
 * test against the application Robolectric supplies. The rules are: a behaviour chain built from
 * RcAPI events and handed out by BehaviorBiz; DetectionBiz comparing a stored hardware bean with
 * Build; values Once persists; LocationFraudServiceThread.fraud on two location fixes; and the
 * crash-log queue in BugCachedDao, which CrashCachedLogThread moves on. Robolectric gives each
 * test a fresh application, so the queue test can count exactly the one row it inserts.
 */
package com.rc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.rc.base.BaseBean;
import com.rc.base.EventBean;
import com.rc.base.InfosBean;
import com.rc.behavior.BehaviorPipeline;
import com.rc.behavior.bean.BehaviorNode;
import com.rc.behavior.biz.BehaviorBiz;
import com.rc.bugprover.CrashCachedLogThread;
import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.cmpt.once.Once;
import com.rc.detection.biz.DetectionBiz;
import com.rc.info.bean.DeviceHardWareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RcRulesTest {

    /**
     * The Robolectric application, passed to every object below that needs a Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void behaviourChainCountsRepeatsDropsStrayEventsAndIsHandedOutOnceClosed() {
        BaseBean base = new BaseBean();
        DeviceHardWareBean hardware = new DeviceHardWareBean();
        hardware.setSdkId("sdk");
        // The InfosBean is made only to attach the hardware bean to the base bean; its sdk id
        // "sdk" is what the test later expects at the start of the chain's task id.
        new InfosBean(base).setDeviceHardWareBean(hardware);

        RcAPI.startEvent(new EventBean("pay", "open", "打开"));
        RcAPI.addEvent(new EventBean("pay", "tap", "点击"));
        RcAPI.addEvent(new EventBean("pay", "tap", "点击"));
        RcAPI.addEvent(new EventBean("none", "x", "无链"));
        // Before stopEvent the chain is still open, so nothing is ready to send although three
        // events have gone in.
        assertTrue(BehaviorBiz.getInstance().getSendChain(base).isEmpty());
        RcAPI.stopEvent(new EventBean("pay", "done", "完成"));
        // Comes after the stop, so the closed chain must not take it. With the two taps merged,
        // the chain keeps open, tap and done: three nodes.
        RcAPI.addEvent(new EventBean("pay", "late", "关闭后"));

        List<BehaviorPipeline> chains = BehaviorBiz.getInstance().getSendChain(base);
        assertEquals(1, chains.size());
        assertTrue(chains.get(0).getTaskId().startsWith("sdk"));
        List nodes = chains.get(0).readChain();
        assertEquals(3, nodes.size());
        // Node 1 is the tap; its two identical events make one node with count 2, not two nodes.
        assertEquals(2, ((BehaviorNode) nodes.get(1)).getCount());
        // A second call finds nothing: a closed chain is handed out only once.
        assertTrue(BehaviorBiz.getInstance().getSendChain(base).isEmpty());
    }

    @Test
    public void deviceDistortReportsChangedValuesAndFillsMissingOnes() {
        DeviceHardWareBean stored = new DeviceHardWareBean();
        stored.setModel("other-model");
        stored.setBrand(Build.BRAND);
        Map<String, String[]> changed = new DetectionBiz(app).isDeviceDistort(app, stored);
        // A changed value is reported as {stored, current}: here "other-model" first, then
        // Build.MODEL.
        assertArrayEquals(new String[]{"other-model", Build.MODEL}, changed.get("model"));
        // The brand was stored equal to Build.BRAND, so it gets no entry.
        assertFalse(changed.containsKey("brand"));
        // The device name was never set on the bean, so the check fills it in from Build.DEVICE
        // instead of reporting it.
        assertEquals(Build.DEVICE, stored.getDeviceName());
    }

    @Test
    public void onceKeepsValuesEncryptedOnDiskAndReadsThemBack() {
        Once.initialise(app);
        Once.save(Once.THIS_APP_SDKID, "sdk-1");
        // The default passed to getString is the plain value, so the assertion below fails both
        // when the entry is missing and when it was stored as typed.
        String onDisk = app.getSharedPreferences("PersistedMapRCInfo", 0).getString(Once.IMPORT_INFO_SDKID_TAG, "sdk-1");
        assertNotEquals("sdk-1", onDisk);
        // Initialised a second time, as a new start would be, before the value is read back.
        Once.initialise(app);
        assertEquals("sdk-1", Once.obtain(Once.THIS_APP_SDKID));
    }

    @Test
    public void aJumpOfHundredsOfKilometresInTenSecondsIsLocationFraud() {
        android.location.Location pre = new android.location.Location("gps");
        pre.setLatitude(31.23);
        pre.setLongitude(121.47);
        pre.setTime(1_000_000L);
        android.location.Location last = new android.location.Location("gps");
        last.setLatitude(32.06);
        last.setLongitude(118.80);
        last.setTime(1_010_000L);
        com.rc.detection.LocationFraudServiceThread thread = new com.rc.detection.LocationFraudServiceThread(app);
        // The fixes lie about 270 km apart (0.83° of latitude and 2.67° of longitude near 31.6° N)
        // and 10 000 ms apart by their times; with 250 as the third argument, that jump counts as
        // fraud.
        assertTrue(thread.fraud(pre, last, 250));
        // The second fix is moved to 0.001° of latitude from the first, about 111 m, within the
        // same 10 s, and this is not fraud.
        last.setLatitude(31.231);
        last.setLongitude(121.47);
        assertFalse(thread.fraud(pre, last, 250));
    }

    @Test
    public void cachedCrashLogLeavesTheSendQueueOnceMarkedSent() {
        BugCachedDao dao = BugCachedDao.getInstance(app);
        // One JSON entry is inserted and waits in state 0.
        assertTrue(dao.insert("{\"type\":\"java\"}"));
        List<CachedLog> waiting = dao.findByColCond("_state=?", new String[]{"0"});
        assertEquals(1, waiting.size());
        // Marks the row as sent by its id; the base bean here is empty and the third argument is
        // null.
        new CrashCachedLogThread(app, new BaseBean(), null).sendCachedLogSuccess(waiting.get(0).getId());
        assertTrue(dao.findByColCond("_state=?", new String[]{"0"}).isEmpty());
        // The row is kept and moves from state 0 to state 1; it is not deleted.
        assertEquals(1, dao.findByColCond("_state=?", new String[]{"1"}).size());
    }
}
