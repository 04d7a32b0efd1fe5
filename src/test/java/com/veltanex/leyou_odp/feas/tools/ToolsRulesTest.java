/*
 * Pins pure helper rules in independent tests: date formatting and day arithmetic, decimal-exact
 * money sums, masking of phone, ID and card numbers, Gson round trips, and keeping shop selections
 * across a list reload. The tests share no state; each one calls static helpers and compares fixed
 * expected values.
 */
package com.veltanex.leyou_odp.feas.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.veltanex.leyou_odp.feas.activity.custom_group_manage.CustomerGroupDataUtil;
import com.veltanex.leyou_odp.feas.response.OdpShopListRespEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** date, money, masking and JSON rules the order, wallet and customer screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest {

    @Test
    public void datesFormatTheServersMillisecondsAndKnowSaturdays() {
        // The Calendar month is zero-based, hence the MARCH constant; the time is 16 March 2024 at
        // 09:05:07 in local time, a Saturday.
        long t = new GregorianCalendar(2024, Calendar.MARCH, 16, 9, 5, 7).getTimeInMillis();
        assertEquals("2024-03-16 09:05:07", DateUtils.getDateTime(t));
        assertEquals("2024-03-16", DateUtils.getDateTime2(t));
        assertTrue(DateUtils.isSaturday("2024-03-16"));
        assertFalse(DateUtils.isSaturday("2024-03-17"));
        // An unparseable date returns false instead of throwing.
        assertFalse(DateUtils.isSaturday("not a date"));
        assertTrue(DateUtils.isSaturday(DateUtils.getLastSaturday()));
        // 31 days of January, 29 of February in a leap year, 31 of March and 1 of April give 92.
        assertEquals(92, DateUtils.getTimeDistance(DateUtils.getStringToDateTime("2024-01-01"), DateUtils.getStringToDateTime("2024-04-02")));
        // 93,605,000 ms is 93,605 s, which is 26 h (93,600 s) plus 5 s; hours are not wrapped at
        // 24.
        assertEquals("26:00:05", TimeTools.getCountTimeByLong(93_605_000L));
    }

    @Test
    public void moneyIsDecimalExact() {
        // A delta of 0 demands exact equality, which plain double addition of 0.1 and 0.2 would
        // not meet.
        assertEquals(0.3, CalcUtils.add(0.1, 0.2), 0);
        assertEquals(1.1, CalcUtils.sub(3.3, 2.2), 0);
        assertEquals(1990.0, CalcUtils.multiply(19.9, 100.0), 0);
        // 2/3 is kept to two places and rounds up to 0.67.
        assertEquals("0.67", CalcUtils.divide(2, 3).toPlainString());
    }

    @Test
    public void numbersAreMaskedAndJoined() {
        assertEquals("138****5678", StringUtil.hidePhoneNumMid("13812345678"));
        // The first four and last four characters are kept, and the ten in between become stars.
        assertEquals("1101**********1234", StringUtil.idCardHideMiddle("110101199001011234"));
        assertEquals("1234", StringUtil.getCardTailNum("6222021234"));
        assertEquals("1,2,3", StringUtil.commaSplitconvertLong(Arrays.asList(1L, 2L, 3L)));
        // A null list yields an empty string rather than an exception.
        assertEquals("", StringUtil.commaSplitconvertLong(null));
    }

    /**
     * Gson fills these package-private fields by reflection, so no setters are needed.
     */
    static class Bean {
        String id;
        int num;
    }

    @Test
    public void jsonRoundTripsAndRefusesGarbage() {
        Bean b = JsonUtil.fromJson("{\"id\":\"7\",\"num\":2}", Bean.class);
        assertEquals("7", b.id);
        assertEquals(2, JsonUtil.GsonToList(JsonUtil.toJson(Arrays.asList(b, b)), Bean.class).get(1).num);
        // Malformed JSON comes back as null instead of throwing.
        assertNull(JsonUtil.fromJson("{broken", Bean.class));
        // An object where a list is expected yields an empty list.
        assertTrue(JsonUtil.GsonToList("{}", Bean.class).isEmpty());
    }

    private static OdpShopListRespEntity.DataBean shop(String id, boolean selected) {
        OdpShopListRespEntity.DataBean b = new OdpShopListRespEntity.DataBean();
        b.id = id;
        b.selectStatus = selected;
        return b;
    }

    @Test
    public void chosenShopsStayChosenWhenTheListReloads() {
        java.util.List<OdpShopListRespEntity.DataBean> chosen =
                CustomerGroupDataUtil.getSelectedList(Arrays.asList(shop("3", true), shop("5", false), shop("8", true)));
        assertEquals("3,8", CustomerGroupDataUtil.getIdsCombineStr(chosen));
        java.util.List<OdpShopListRespEntity.DataBean> reloaded =
                CustomerGroupDataUtil.changeListSelectStatus(chosen, Arrays.asList(shop("8", false), shop("9", true)));
        assertTrue(reloaded.get(0).selectStatus);
        assertFalse(reloaded.get(1).selectStatus);
    }
}
