/*
 * Builds one receipt bean from a tray-back detail that arrives as JSON in the launching intent,
 * and adds it to the inherited beans list. Header fields are copied one to one, and fields the
 * detail has no source for are set to empty strings. Each tray becomes one goods line. If the
 * extra is absent or empty, or the parsed result has no data part, nothing is added, so there is
 * nothing to print.
 */
package com.veltanex.leyou_odp.feas.bluetooth_print;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.response.CreateTrayBackEntity;
import com.veltanex.leyou_odp.feas.response.TrayBackDetailEntity;
import com.vellarex.rn.printet.entity.OrderPrintCommonBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 托盘退库单打印: the tray-back order that TrayBackDetailActivity hands over as JSON of its
 * {@link TrayBackDetailEntity} under "PrintTrayBackOrderActivityData", printed like an order receipt: the
 * customer, then each tray with its count.
 */
public class PrintTrayBackOrderActivity extends PrintActivity {

    public static final String DATA = "PrintTrayBackOrderActivityData";

    @Override
    protected void makeBeans() {
        String json = getIntent().getStringExtra(DATA);
        // An absent or empty extra counts as no order, and Gson is not called at all.
        TrayBackDetailEntity entity = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TrayBackDetailEntity.class);
        if (entity == null || entity.data == null) {
            return;
        }
        TrayBackDetailEntity.TrayBackDetail order = entity.data;
        OrderPrintCommonBean bean = new OrderPrintCommonBean();
        bean.title = "托盘退库单";
        bean.orderNo = order.backOrderCode;
        bean.orderCreateTime = millis(order.createTime);
        bean.orderMan = "";
        bean.customerName = order.customerName;
        bean.customerNo = order.colaNum;
        bean.recieverMan = order.contacts;
        bean.contactPhone = order.contactPhone;
        bean.recieverAddr = order.customerAddress;
        // Only the exact status SIGNFOR prints a status text; every other value, null included,
        // leaves it blank.
        bean.orderStatus = "SIGNFOR".equals(order.status) ? "已到车" : "";
        bean.paymentType = "";
        bean.backupInfo = "";
        // without prices the receipt prints name and "X" + packageSpec: the tray count goes there
        bean.goodsList = new ArrayList<>();
        if (order.detail != null) {
            for (CreateTrayBackEntity.CreateTrayBack tray : order.detail) {
                OrderPrintCommonBean.OrderPrintEntityGoods goods = new OrderPrintCommonBean.OrderPrintEntityGoods();
                goods.goodsName = tray.trayName;
                goods.SKU = tray.trayCode;
                // A missing or empty tray count prints as 0. count gets the same string, so both
                // fields always agree.
                goods.packageSpec = TextUtils.isEmpty(tray.trayNum) ? "0" : tray.trayNum;
                goods.count = goods.packageSpec;
                bean.goodsList.add(goods);
            }
        }
        beans.add(bean);
    }

    /** The receipt wants epoch milliseconds; the detail shows its time as text (yyyy-MM-dd HH:mm[:ss]). */
    private static String millis(String time) {
        // With no time at all, the current moment is used instead of failing.
        if (TextUtils.isEmpty(time)) {
            return String.valueOf(System.currentTimeMillis());
        }
        // A value made only of digits is taken as milliseconds already and passed through
        // unchanged.
        if (TextUtils.isDigitsOnly(time)) {
            return time;
        }
        try {
            // The text is read in the device's default time zone. Parsing stops after the minutes
            // and ignores trailing text, so a time ending in :ss still parses but loses its
            // seconds. Text that does not fit the pattern falls back to the current time.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time).getTime());
        } catch (ParseException e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
