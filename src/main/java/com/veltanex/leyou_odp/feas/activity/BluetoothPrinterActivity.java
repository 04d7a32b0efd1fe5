/*
 * Prints the order passed in this screen's Intent on a Bluetooth printer. On creation it registers
 * with EventBus and builds a BluetoothController with itself as the listener, and every resume
 * re-runs the controller's init. A tap on the test view takes one of three paths. With no stored
 * printer address it opens SearchBluetoothActivity; with the adapter off it asks the adapter to
 * enable; otherwise it turns the order extra into an OrderPrintCommonBean and hands it to
 * BtService. Print messages come back as PrintMsgEvent posts, and only type 2 is shown to the
 * user.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.OrderDetailEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetails;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.vellarex.rn.printet.BluetoothController;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.entity.OrderPrintCommonBean;
import com.vellarex.rn.printet.print.PrintMsgEvent;
import com.vellarex.rn.printet.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself through setPrinterInterface, so the four PrinterInterface methods at the end of
 * the class are where the controller's callbacks arrive.
 */
public class BluetoothPrinterActivity extends BaseHttpActivity implements BluetoothController.PrinterInterface{

    private TextView printerTest;
    /**
     * Created in initView during onCreate, which always runs before onResume, so init() below
     * never sees it unset; the click handler also reads the adapter through it.
     */
    BluetoothController bluetoothController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_printer);
        setActionBarTitle("蓝牙打印机");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        D.loge("com.veltanex","BluetoothPrinterActivity-------onResume");
        // Runs on every return to the screen, including coming back from SearchBluetoothActivity
        // after a printer was picked.
        bluetoothController.init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same object that initView registered, and does it before super tears the
        // activity down, so no PrintMsgEvent is delivered to a destroyed screen.
        EventBus.getDefault().unregister(getActivity());
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(PrintMsgEvent event){
        // Only messages of type 2 are shown as a toast; every other type is ignored here.
        if(event.type == 2){
            ToastUtil.showToast(getActivity(),event.msg);
        }
    }

    private void initView() {
        // Registration happens once in onCreate and is undone in onDestroy, which keeps the two
        // calls paired over the activity's life.
        EventBus.getDefault().register(getActivity());
        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);
        printerTest = (TextView) findViewById(R.id.activity_bluetooth_printer_test);
        printerTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty AppInfo.btAddress means no printer has been chosen yet, so the user is
                // sent to pick one and nothing is printed on this tap.
                if(TextUtils.isEmpty(AppInfo.btAddress)){
                    UiUtils.showCrouton(getActivity(),"请连接蓝牙...");
                    startActivity(new Intent(getActivity(), SearchBluetoothActivity.class));
                }else{
                    // When the adapter is off, this tap only requests enable() and shows a hint;
                    // no print job is sent, so the user must tap again once Bluetooth is on.
                    if(bluetoothController.getmAdapter().getState() == BluetoothAdapter.STATE_OFF){//蓝牙被关闭了
                        bluetoothController.getmAdapter().enable();
                        UiUtils.showCrouton(getActivity(),"蓝牙被关闭请打开...");
                    }else{
                        UiUtils.showCrouton(getActivity(),"打印中，请稍等...");
                        OrderPrintCommonBean bean = new OrderPrintCommonBean();
                        // The pageType extra decides which class the orderEntity extra is cast to:
                        // COLA expects OrderDetails and PLAT expects
                        // OrderDetailEntity.OrderDetail. With any other value the bean is sent
                        // with none of these fields filled in.
                        if (TextUtils.equals("COLA",getIntent().getStringExtra("pageType"))) {
                            OrderDetails orderEntity = (OrderDetails) getIntent().getSerializableExtra("orderEntity");
                            // Maps the four known status codes to their printed labels, and any
                            // other code prints as an empty status; equals is called on status, so
                            // the extra must carry a non-null status.
                            if (orderEntity.status.equals("DJD")){
                                bean.orderStatus = "待接单";
                            }else if (orderEntity.status.equals("DFH")){
                                bean.orderStatus = "待发货";
                            }else if (orderEntity.status.equals("PSZ")){
                                bean.orderStatus = "配送中";
                            }else if (orderEntity.status.equals("YWC")){
                                bean.orderStatus = "已完成";
                            }else{
                                bean.orderStatus = "";
                            }
                            bean.title = "订单票据";
                            bean.orderNo = orderEntity.orderNum;
                            bean.orderCreateTime = orderEntity.createTime;
                            bean.orderMan = orderEntity.sendName;
                            bean.customerName = orderEntity.cusName;
                            bean.customerNo = orderEntity.customerId;
                            bean.paymentType = orderEntity.payType;
                            bean.recieverMan = orderEntity.linkMan;
                            bean.payStatus = "";
                            bean.contactPhone = orderEntity.deliveryPhone;
                            bean.recieverAddr = orderEntity.address;
                            bean.backupInfo = orderEntity.message;
                            bean.priceTotal = orderEntity.totlePrice;
                            bean.priceDiscount = orderEntity.mrebatePrice;
                            bean.pricePriactical = orderEntity.payPrice;
                            // Copies each detail line into a print line in the same order. For
                            // example, two detail entries give a goodsList of two, with name,
                            // spec, price and amt carried over unchanged.
                            List<OrderPrintCommonBean.OrderPrintEntityGoods> goodsEntities = new ArrayList<>();
                            for (int i = 0; i < orderEntity.detailList.size(); i++){
                                OrderPrintCommonBean.OrderPrintEntityGoods entity = new OrderPrintCommonBean.OrderPrintEntityGoods();
                                entity.goodsName = orderEntity.detailList.get(i).name;
                                entity.packageSpec = orderEntity.detailList.get(i).spec;
                                entity.price = orderEntity.detailList.get(i).price;
                                entity.count = orderEntity.detailList.get(i).amt;
                                goodsEntities.add(entity);
                            }
                            bean.goodsList = goodsEntities;
                            // Free items keep only their name and amount.
                            List<OrderPrintCommonBean.FreeProsList> gifts = new ArrayList<>();
                            for (int i = 0; i < orderEntity.freeProsList.size();i++){
                                OrderPrintCommonBean.FreeProsList entity = new OrderPrintCommonBean.FreeProsList();
                                entity.name = orderEntity.freeProsList.get(i).name;
                                entity.amt = orderEntity.freeProsList.get(i).amt;
                                gifts.add(entity);
                            }
                            bean.giftList = gifts;
                        }else if(TextUtils.equals("PLAT",getIntent().getStringExtra("pageType"))){
                            OrderDetailEntity.OrderDetail orderEntity = (OrderDetailEntity.OrderDetail) getIntent().getSerializableExtra("orderEntity");
                            if (orderEntity.status.equals("DJD")){
                                bean.orderStatus = "待接单";
                            }else if (orderEntity.status.equals("DFH")){
                                bean.orderStatus = "待发货";
                            }else if (orderEntity.status.equals("PSZ")){
                                bean.orderStatus = "配送中";
                            }else if (orderEntity.status.equals("YWC")){
                                bean.orderStatus = "已完成";
                            }else{
                                bean.orderStatus = "";
                            }
                            bean.title = "订单票据";
                            bean.orderNo = orderEntity.orderNum;
                            bean.orderCreateTime = orderEntity.createTime;
                            bean.orderMan = orderEntity.sendName;
                            bean.customerName = orderEntity.cusName;
                            // For PLAT orders the customer number is printed blank, and unlike the
                            // COLA branch no giftList is set.
                            bean.customerNo = "";
                            bean.paymentType = orderEntity.payType;
                            bean.recieverMan = orderEntity.linkMan;
                            bean.payStatus = "";
                            bean.contactPhone = orderEntity.deliveryPhone;
                            bean.recieverAddr = orderEntity.address;
                            bean.backupInfo = orderEntity.message;
                            bean.priceTotal = orderEntity.totlePrice;
                            bean.priceDiscount = orderEntity.mrebatePrice;
                            bean.pricePriactical = orderEntity.payPrice;
                            List<OrderPrintCommonBean.OrderPrintEntityGoods> goodsEntities = new ArrayList<>();
                            for (int i = 0; i < orderEntity.detailList.size(); i++){
                                OrderPrintCommonBean.OrderPrintEntityGoods entity = new OrderPrintCommonBean.OrderPrintEntityGoods();
                                entity.goodsName = orderEntity.detailList.get(i).name;
                                entity.packageSpec = orderEntity.detailList.get(i).spec;
                                entity.price = orderEntity.detailList.get(i).price;
                                entity.count = orderEntity.detailList.get(i).amt;
                                goodsEntities.add(entity);
                            }
                            bean.goodsList = goodsEntities;
                        }

                        // The job is started through the application context; the action string
                        // and the bean under the action_print_entity extra are all the service
                        // receives from this screen.
                        Intent printlIntent = new Intent(getApplicationContext(), BtService.class);
                        printlIntent.setAction("action_print_test");
                        printlIntent.putExtra("action_print_entity",bean);
                        startService(printlIntent);
                    }

                }
            }
        });
    }

    private void initData() {

    }

    @Override
    public void BT_Bind(String deviceName, String bdAdress) {

    }

    @Override
    public void BT_NoBind() {

    }

    @Override
    public void BT_NoOpen() {

    }

    @Override
    public void NoBT() {

    }

}
