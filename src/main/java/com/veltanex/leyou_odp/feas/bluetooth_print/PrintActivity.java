/*
 * Turns order data handed over in the intent into printable receipts and sends them to BtService
 * for the chosen Bluetooth printer, one service start per receipt. makeBeans runs once in onCreate
 * and fills beans according to the page type. onResume calls bluetoothController.init() again, and
 * the BT_ methods at the end, the PrinterInterface callbacks, set the printer line. The print
 * button checks address, adapter and Bluetooth state before sending. Print messages come back
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.veltanex.leyou_odp.feas.bluetooth_print;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.SearchBluetoothActivity;
import com.veltanex.leyou_odp.feas.response.DeliverDataRespEntity;
import com.veltanex.leyou_odp.feas.response.OrderBatchPrintRespEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetailEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetails;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.vellarex.rn.printet.BluetoothController;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.entity.OrderPrintCommonBean;
import com.vellarex.rn.printet.print.PrintMsgEvent;
import com.vellarex.rn.printet.print.PrinterMsgType;
import com.vellarex.rn.printet.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印: prints on the chosen Bluetooth printer, through {@link BtService}, what the caller hands over
 * under "pageType":
 * "COLA" (OrderDetailsActivity) and "PLAT" (OrderDetailActivity) one order detail in "orderEntity";
 * {@link #PAGE_TYPE_BATCH_PRINT} the orders chosen in OrderPrintActivity, a list of
 * {@link OrderBatchPrintRespEntity.ResultBean} in "data", one receipt each;
 * {@link #PAGE_TYPE_DELIVER_SCRIPT_PRINT} the delivery script of those orders, a {@link DeliverDataRespEntity}
 * in "data": the loading list of all goods, then one sheet per customer.
 */
public class PrintActivity extends BaseHttpActivity implements BluetoothController.PrinterInterface {

    public static final String PAGE_TYPE = "pageType";
    public static final String PAGE_TYPE_BATCH_PRINT = "PrintActivity_PAGE_TYPE_BATCH_PRINT";
    public static final String PAGE_TYPE_DELIVER_SCRIPT_PRINT = "PrintActivity_PAGE_TYPE_DELIVER_SCRIPT_PRINT";

    private TextView tvPrinter;
    private TextView tvCount;
    /**
     * Created in onCreate with this screen as its PrinterInterface; onResume and print use it.
     */
    private BluetoothController bluetoothController;
    /** the receipts to print, one per BtService job */
    protected List<OrderPrintCommonBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        setActionBarTitle("蓝牙打印");
        // Registered before anything can print, so every message BtService posts during this
        // screen's life reaches onEventMainThread.
        EventBus.getDefault().register(this);
        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);
        tvPrinter = (TextView) findViewById(R.id.tv_print_printer);
        tvCount = (TextView) findViewById(R.id.tv_print_count);
        findViewById(R.id.tv_print_choose_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchBluetoothActivity.class));
            }
        });
        findViewById(R.id.tv_print_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
        // The count shown is the number of receipts built here; it never changes afterwards,
        // because beans is filled only once.
        makeBeans();
        tvCount.setText("共" + beans.size() + "张单据");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again after coming back from the printer search or the system settings
        bluetoothController.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the base class's own teardown, pairing the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /** What the print service reports (no printer, connection failed, done). */
    @Subscribe
    public void onEventMainThread(PrintMsgEvent event) {
        // Only toast-type messages are shown; other types are ignored here.
        if (event.type == PrinterMsgType.MESSAGE_TOAST) {
            ToastUtil.showToast(getActivity(), event.msg);
        }
    }

    /**
     * Checks, in order, for a saved printer address, a Bluetooth adapter, Bluetooth switched on
     * and something to print. Only when all four hold are the receipts sent. A press while
     * Bluetooth is off asks the system to turn it on but prints nothing, so the user must press
     * again. Each press sends every receipt again.
     */
    private void print() {
        if (TextUtils.isEmpty(AppInfo.btAddress)) {
            UiUtils.showCrouton(getActivity(), "请连接蓝牙...");
            // With no address the user is sent to pick a printer; onResume then reads the new
            // state when they come back.
            startActivity(new Intent(getActivity(), SearchBluetoothActivity.class));
        } else if (bluetoothController.getmAdapter() == null) {
            UiUtils.showCrouton(getActivity(), "设备不支持蓝牙");
        } else if (bluetoothController.getmAdapter().getState() == BluetoothAdapter.STATE_OFF) {
            bluetoothController.getmAdapter().enable();
            UiUtils.showCrouton(getActivity(), "蓝牙被关闭请打开...");
        } else if (beans.isEmpty()) {
            UiUtils.showCrouton(getActivity(), "没有要打印的单据");
        } else {
            UiUtils.showCrouton(getActivity(), "打印中，请稍等...");
            // Each receipt is its own service start carrying the bean as an extra, sent in the
            // order of beans.
            for (OrderPrintCommonBean bean : beans) {
                Intent intent = new Intent(getApplicationContext(), BtService.class);
                intent.setAction(BtService.ACTION_PRINT_TEST);
                intent.putExtra(BtService.PRINT_ENTITY, bean);
                startService(intent);
            }
        }
    }

    /** Fills {@link #beans} from the intent. */
    protected void makeBeans() {
        // An unknown or missing page type leaves beans empty, so print reports there is nothing to
        // print.
        String pageType = getIntent().getStringExtra(PAGE_TYPE);
        if (TextUtils.equals("COLA", pageType)) {
            OrderDetails order = (OrderDetails) getIntent().getSerializableExtra("orderEntity");
            // A missing extra adds no receipt instead of failing.
            if (order != null) {
                beans.add(colaBean(order));
            }
        } else if (TextUtils.equals("PLAT", pageType)) {
            OrderDetailEntity.OrderDetail order = (OrderDetailEntity.OrderDetail) getIntent().getSerializableExtra("orderEntity");
            if (order != null) {
                beans.add(platBean(order));
            }
        } else if (TextUtils.equals(PAGE_TYPE_BATCH_PRINT, pageType)) {
            // The batch list is one Serializable extra; each order becomes one receipt, in list
            // order.
            List<OrderBatchPrintRespEntity.ResultBean> orders = (List<OrderBatchPrintRespEntity.ResultBean>) getIntent().getSerializableExtra("data");
            if (orders != null) {
                for (OrderBatchPrintRespEntity.ResultBean order : orders) {
                    beans.add(batchBean(order));
                }
            }
        } else if (TextUtils.equals(PAGE_TYPE_DELIVER_SCRIPT_PRINT, pageType)) {
            DeliverDataRespEntity data = (DeliverDataRespEntity) getIntent().getSerializableExtra("data");
            // Both the entity and its result must be present; otherwise no receipts are built.
            if (data != null && data.result != null) {
                deliverBeans(data.result);
            }
        }
    }

    /**
     * Maps the four status codes known here to their text, e.g. "PSZ" prints as "配送中"; any other
     * code or null leaves the status line blank.
     */
    private static String statusText(String status) {
        if ("DJD".equals(status)) {
            return "待接单";
        } else if ("DFH".equals(status)) {
            return "待发货";
        } else if ("PSZ".equals(status)) {
            return "配送中";
        } else if ("YWC".equals(status)) {
            return "已完成";
        }
        return "";
    }

    /** The head of an order receipt ("订单票据"), with an empty goods list. */
    private static OrderPrintCommonBean receipt(String orderStatus, String orderNo, String createTime, String orderMan,
                                                String customerName, String customerNo, String paymentType,
                                                String recieverMan, String payStatus, String contactPhone,
                                                String recieverAddr, String backupInfo, String priceTotal,
                                                String priceDiscount, String pricePriactical) {
        OrderPrintCommonBean bean = new OrderPrintCommonBean();
        // Every receipt starts with this title; the delivery sheets overwrite it after building.
        bean.title = "订单票据";
        bean.orderStatus = orderStatus;
        bean.orderNo = orderNo;
        bean.orderCreateTime = createTime;
        bean.orderMan = orderMan;
        bean.customerName = customerName;
        bean.customerNo = customerNo;
        bean.paymentType = paymentType;
        bean.recieverMan = recieverMan;
        bean.payStatus = payStatus;
        bean.contactPhone = contactPhone;
        bean.recieverAddr = recieverAddr;
        bean.backupInfo = backupInfo;
        bean.priceTotal = priceTotal;
        bean.priceDiscount = priceDiscount;
        bean.pricePriactical = pricePriactical;
        // goodsList always exists so callers can add to it; each caller decides about giftList.
        bean.goodsList = new ArrayList<>();
        return bean;
    }

    private OrderPrintCommonBean colaBean(OrderDetails order) {
        // customerId fills the customer number and the pay status is left blank. mrebatePrice is
        // text parsed as a double, so it must be numeric: "3.5" prints as "3.50". The total and
        // paid sums print as the order holds them.
        OrderPrintCommonBean bean = receipt(statusText(order.status), order.orderNum, order.createTime, order.sendName,
                order.cusName, order.customerId, order.payType, order.linkMan, "", order.deliveryPhone,
                order.address, order.message, order.totlePrice, money(Double.parseDouble(order.mrebatePrice)),
                order.payPrice);
        if (order.detailList != null) {
            for (int i = 0; i < order.detailList.size(); i++) {
                bean.goodsList.add(goods(order.detailList.get(i).name, order.detailList.get(i).spec,
                        order.detailList.get(i).price, order.detailList.get(i).amt));
            }
        }
        // The gift list is always created; it stays empty when the order has no free goods.
        bean.giftList = new ArrayList<>();
        if (order.freeProsList != null) {
            for (int i = 0; i < order.freeProsList.size(); i++) {
                bean.giftList.add(gift(order.freeProsList.get(i).name, order.freeProsList.get(i).amt));
            }
        }
        return bean;
    }

    private OrderPrintCommonBean platBean(OrderDetailEntity.OrderDetail order) {
        // Unlike colaBean, this leaves the customer number blank and adds no gifts.
        OrderPrintCommonBean bean = receipt(statusText(order.status), order.orderNum, order.createTime, order.sendName,
                order.cusName, "", order.payType, order.linkMan, "", order.deliveryPhone,
                order.address, order.message, order.totlePrice, money(Double.parseDouble(order.mrebatePrice)),
                order.payPrice);
        if (order.detailList != null) {
            for (int i = 0; i < order.detailList.size(); i++) {
                bean.goodsList.add(goods(order.detailList.get(i).name, order.detailList.get(i).spec,
                        order.detailList.get(i).price, order.detailList.get(i).amt));
            }
        }
        return bean;
    }

    /** One order of the batch list: its lines are goods, those marked isGift "1" gifts. */
    private OrderPrintCommonBean batchBean(OrderBatchPrintRespEntity.ResultBean order) {
        // The server's statusName is preferred; only when it is empty is the status code mapped,
        // e.g. status "DFH" with no name gives "待发货". createTime becomes text through
        // String.valueOf, and couponMoney prints with two decimals.
        OrderPrintCommonBean bean = receipt(TextUtils.isEmpty(order.statusName) ? statusText(order.status) : order.statusName,
                order.orderNum, String.valueOf(order.createTime), order.sendName, order.cusName, order.customerId,
                order.payType, order.linkMan, order.payStatus, order.linkMobile, order.address, order.remark,
                order.totlePrice, money(order.couponMoney), order.payPrice);
        bean.giftList = new ArrayList<>();
        if (order.orderDetailDtos != null) {
            for (OrderBatchPrintRespEntity.ResultBean.OrderDetailDtosBean line : order.orderDetailDtos) {
                // Lines marked isGift "1" go to the gift list with name and amount only; all
                // others are goods that carry their brand.
                if ("1".equals(line.isGift)) {
                    bean.giftList.add(gift(line.name, line.amt));
                } else {
                    OrderPrintCommonBean.OrderPrintEntityGoods goods = goods(line.name, line.spec, line.price, line.amt);
                    goods.brand = line.brand;
                    bean.goodsList.add(goods);
                }
            }
        }
        return bean;
    }

    /**
     * The delivery script: the loading list of all chosen orders (their customers, addresses, receivers, states, pay
     * ways, remarks and numbers joined, their sums added, the earliest order's time), then one sheet per customer
     * order, each from its order's values.
     */
    private void deliverBeans(DeliverDataRespEntity.ResultBean data) {
        // Starts at the largest long, so the first order's time always replaces it.
        long earliest = Long.MAX_VALUE;
        // A null customer list is treated as empty: the loading list still prints, with sums of
        // 0.00 and no per-customer sheets.
        List<DeliverDataRespEntity.ResultBean.UserOrderListBean> users = data.userOrderList == null
                ? new ArrayList<DeliverDataRespEntity.ResultBean.UserOrderListBean>() : data.userOrderList;
        List<String> names = new ArrayList<>(), addresses = new ArrayList<>(), receivers = new ArrayList<>(),
                states = new ArrayList<>(), payWays = new ArrayList<>(), remarks = new ArrayList<>(),
                numbers = new ArrayList<>();
        // Sums are added as BigDecimal from the texts, so no binary rounding builds up. E.g.
        // totals "10.5" and "20" give "30.50", and coupons 1.0 and 0.5 give "1.50".
        BigDecimal total = BigDecimal.ZERO, discount = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (DeliverDataRespEntity.ResultBean.UserOrderListBean user : users) {
            names.add(user.cusName);
            addresses.add(user.address);
            receivers.add(user.linkMan);
            states.add(user.statusName);
            payWays.add(user.payType);
            remarks.add(user.remark);
            numbers.add(user.orderNum);
            // createTime must be number text to be compared; the loading list shows the earliest
            // order's time.
            earliest = Math.min(earliest, Long.parseLong(user.createTime));
            total = total.add(new BigDecimal(user.totlePrice));
            discount = discount.add(BigDecimal.valueOf(user.couponMoney));
            paid = paid.add(new BigDecimal(user.payPrice));
        }
        // Joined fields drop empty and repeated values, so two orders of the same customer list
        // the name once.
        OrderPrintCommonBean main = receipt(join(states), join(numbers), String.valueOf(earliest), "", join(names), "",
                join(payWays), join(receivers), "", "", join(addresses), join(remarks),
                total.setScale(2, RoundingMode.HALF_UP).toPlainString(), money(discount.doubleValue()),
                paid.setScale(2, RoundingMode.HALF_UP).toPlainString());
        main.title = "配送单";
        main.giftList = new ArrayList<>();
        // mainOrderList holds the goods of all orders together; a null list gives a loading list
        // with no lines.
        if (data.mainOrderList != null) {
            for (DeliverDataRespEntity.ResultBean.MainOrderListBean line : data.mainOrderList) {
                addDeliverLine(main, line.name, line.amt, line.unit, line.isGift, line.price);
            }
        }
        // The loading list is added before the customer sheets, so it prints first.
        beans.add(main);
        for (DeliverDataRespEntity.ResultBean.UserOrderListBean user : users) {
            // Each customer sheet uses that order's own values as they came, including its
            // createTime text.
            OrderPrintCommonBean bean = receipt(user.statusName, user.orderNum, user.createTime, "", user.cusName, "",
                    user.payType, user.linkMan, "", user.linkMobile, user.address, user.remark, user.totlePrice,
                    money(user.couponMoney), user.payPrice);
            bean.title = "客户配送单";
            bean.giftList = new ArrayList<>();
            if (user.orderDetailDtos != null) {
                for (DeliverDataRespEntity.ResultBean.UserOrderListBean.OrderDetailDtosBean line : user.orderDetailDtos) {
                    addDeliverLine(bean, line.name, line.amt, line.unit, line.isGift, line.price);
                }
            }
            beans.add(bean);
        }
    }

    /** The different values, joined with "、". */
    private static String join(List<String> values) {
        // Keeps the order in which values are first seen, e.g. "A", "", "A", "B" gives "A、B"; a
        // list holding only empty values gives nothing to show.
        List<String> different = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value) && !different.contains(value)) {
                different.add(value);
            }
        }
        return TextUtils.join("、", different);
    }

    /** A sum as the order sums are written, with two decimals. */
    private static String money(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.345 rounds half up to
        // "2.35" and 3 becomes "3.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The unit is appended to the amount, e.g. amt "2" and unit "箱" give "2箱", and a null unit
     * adds nothing. Gifts get that text as their amount; goods get it as their spec, with the bare
     * amount as count.
     */
    private static void addDeliverLine(OrderPrintCommonBean bean, String name, String amt, String unit, String isGift, String price) {
        if ("1".equals(isGift)) {
            bean.giftList.add(gift(name, amt + (unit == null ? "" : unit)));
        } else {
            OrderPrintCommonBean.OrderPrintEntityGoods goods = goods(name, amt + (unit == null ? "" : unit), price, amt);
            bean.goodsList.add(goods);
        }
    }

    private static OrderPrintCommonBean.OrderPrintEntityGoods goods(String name, String spec, String price, String count) {
        OrderPrintCommonBean.OrderPrintEntityGoods goods = new OrderPrintCommonBean.OrderPrintEntityGoods();
        goods.goodsName = name;
        goods.packageSpec = spec;
        goods.price = price;
        goods.count = count;
        return goods;
    }

    private static OrderPrintCommonBean.FreeProsList gift(String name, String amt) {
        OrderPrintCommonBean.FreeProsList gift = new OrderPrintCommonBean.FreeProsList();
        gift.name = name;
        gift.amt = amt;
        return gift;
    }

    @Override
    public void BT_Bind(String deviceName, String bdAdress) {
        // Shows the device name, or the address when the name is empty.
        tvPrinter.setText("打印机: " + (TextUtils.isEmpty(deviceName) ? bdAdress : deviceName));
    }

    @Override
    public void BT_NoBind() {
        tvPrinter.setText("未连接蓝牙打印机");
    }

    @Override
    public void BT_NoOpen() {
        tvPrinter.setText("蓝牙未打开");
    }

    @Override
    public void NoBT() {
        tvPrinter.setText("设备不支持蓝牙");
    }
}
