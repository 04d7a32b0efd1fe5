/*
 * Turns an order bean into a list of printer byte chunks. getPrintData picks a 58mm or 80mm
 * PrinterWriter by paper width and writes a centered bold title, the order header fields, goods
 * and gift tables, totals and a remark. It splits the output into separate chunks at each
 * getDataAndReset and getDataAndClose call. getPrintImage gives a bitmap to the shared PrintPic
 * instance and places the converted bytes between reset and print commands. The two methods are
 * independent and read only what the constructor stored.
 */
package com.vellarex.rn.printet.printutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.rn.printet.entity.OrderPrintCommonBean;
import com.vellarex.rn.printet.print.GPrinterCommand;
import com.vellarex.rn.printet.print.PrintPic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrintOrderDataMakerNew implements PrintDataMaker {

    Context btService;
    private OrderPrintCommonBean orderInfoEntity;
    private String qr;
    private int width;
    /**
     * These come from the constructor and are passed to the writer constructors in (height, width)
     * order. The paperWidth argument of getPrintData, not this width, chooses the writer class.
     */
    private int height;

    public PrintOrderDataMakerNew(Context btService, String btAddress, int width, int height, OrderPrintCommonBean orderInfoEntity) {
        this.qr = btAddress;
        this.width = width;
        this.height = height;
        this.btService = btService;
        this.orderInfoEntity = orderInfoEntity;
    }

    /**
     * 打印文字数据
     */
    @Override
    public List<byte[]> getPrintData(int paperWidth) {
        List<byte[]> btData = new ArrayList<>();
        try {

            PrinterWriter printer;
            // Any value other than 58 selects the 80mm writer. For example, 76 or 0 both print
            // with PrinterWriter80mm.
            if (paperWidth == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            PrintPic.getInstance();

            printer.setAlignCenter();
            // The first chunk holds only the center-align command and is sent before the title.
            btData.add(printer.getDataAndReset());

            printer.setAlignCenter();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.print(orderInfoEntity.title);
            printer.printLineFeed();
            printer.setEmphasizedOff();

            printer.printLineFeed();
            printer.setFontSize(0);
            // The second chunk ends after the title and the font-size reset. getDataAndReset
            // empties the buffer, so the header fields begin a fresh chunk.
            btData.add(printer.getDataAndReset());

            printer.setAlignLeft();
            printer.print("订单编号: " + orderInfoEntity.orderNo);
            printer.printLineFeed();

            printer.print("单据打印时间: " + new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            printer.printLineFeed();


            // orderCreateTime must be a decimal string of epoch milliseconds. If it is null or not
            // numeric, parseLong throws, and the catch below makes the whole method return an
            // empty list.
            printer.print("下单时间: " + new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(orderInfoEntity.orderCreateTime))));
            printer.printLineFeed();

            printer.print(orderInfoEntity.orderMan);
            printer.printLineFeed();

            // Required fields are printed unconditionally, so a null value appears as the text
            // "null" through string concatenation.
            printer.print("客户名称: " + orderInfoEntity.customerName);
            printer.printLineFeed();

            // Optional fields such as customerNo, contactPhone and payStatus get a line only when
            // they are non-null and non-empty.
            if (!TextUtils.isEmpty(orderInfoEntity.customerNo)) {
                printer.print("客户编号: " + orderInfoEntity.customerNo);
                printer.printLineFeed();
            }

            printer.print("送货地址: " + orderInfoEntity.recieverAddr);
            printer.printLineFeed();

            if (!TextUtils.isEmpty(orderInfoEntity.contactPhone)) {
                printer.print("联系方式: " + orderInfoEntity.contactPhone);
                printer.printLineFeed();
            }

            printer.print("收货人: " + orderInfoEntity.recieverMan);
            printer.printLineFeed();


            printer.print("订单状态: " + orderInfoEntity.orderStatus);
            printer.printLineFeed();

            printer.print("支付方式: " + orderInfoEntity.paymentType);
            printer.printLineFeed();

            if (!TextUtils.isEmpty(orderInfoEntity.payStatus)) {
                printer.print("支付状态: " + orderInfoEntity.payStatus);
                printer.printLineFeed();
            }

            printer.printLineFeed();
            printer.printLine();


            if (orderInfoEntity.goodsList != null && orderInfoEntity.goodsList.size() > 0) {
                printer.setAlignLeft();

                // A non-empty pricePriactical switches the table to three columns with a price
                // column. Otherwise it has two columns.
                if (orderInfoEntity.pricePriactical != null && !orderInfoEntity.pricePriactical.equals("")) {
                    printer.printInOneLine("名称", "单价", "数量", 0);
                } else {
                    printer.printInOneLine("名称", "数量", 0);
                }
                printer.printLineFeed();

                for (int i = 0; i < orderInfoEntity.goodsList.size(); i++) {

                    // Long names get their own line; the column row then leaves the name blank
                    String goodsName = "";
                    // A 9-character name goes on its own line, while an 8-character name stays in
                    // the column row. A null name fails the isEmpty check, so null is passed to
                    // printInOneLine as the name.
                    if (!TextUtils.isEmpty(orderInfoEntity.goodsList.get(i).goodsName) && orderInfoEntity.goodsList.get(i).goodsName.length() > 8) {
                        printer.print(orderInfoEntity.goodsList.get(i).goodsName);
                        printer.printLineFeed();
                    } else {
                        goodsName = orderInfoEntity.goodsList.get(i).goodsName;
                    }

                    if (orderInfoEntity.pricePriactical != null && !orderInfoEntity.pricePriactical.equals("")) {
                        printer.printInOneLine(goodsName, orderInfoEntity.goodsList.get(i).price, "X" + orderInfoEntity.goodsList.get(i).count, 0);
                        printer.printLineFeed();
                    } else {
                        // In the two-column layout, the quantity column shows packageSpec rather
                        // than count.
                        printer.printInOneLine(goodsName, "X" + orderInfoEntity.goodsList.get(i).packageSpec, 0);
                        printer.printLineFeed();
                    }
                }
                printer.printLine();
                printer.printLineFeed();
            }

            if (orderInfoEntity.giftList != null && orderInfoEntity.giftList.size() > 0) {
                printer.setAlignLeft();
                printer.printInOneLine("赠品", "", "", 15);
                printer.printLineFeed();

                printer.printInOneLine("名称", "数量", 0);
                printer.printLineFeed();

                for (int i = 0; i < orderInfoEntity.giftList.size(); i++) {
                    printer.printInOneLine(orderInfoEntity.giftList.get(i).name, "X" + orderInfoEntity.giftList.get(i).amt, 0);
                    printer.printLineFeed();
                }

                printer.printLine();
                printer.printLineFeed();
            }

            // The totals use the same goods guard as the table, so orders without goods print no
            // totals and no gift-only total.
            if (orderInfoEntity.goodsList != null && orderInfoEntity.goodsList.size() != 0) {
                printer.setAlignLeft();
                printer.printInOneLine("商品总计：", "", "￥" + orderInfoEntity.priceTotal, 0);
                printer.printLineFeed();

                printer.setAlignLeft();
                printer.printInOneLine("优惠金额：", "", "￥" + orderInfoEntity.priceDiscount, 0);
                printer.printLineFeed();

                printer.setAlignLeft();
                printer.printInOneLine("总计：", "", "￥" + orderInfoEntity.pricePriactical, 0);
                printer.printLineFeed();
            }

            printer.setAlignLeft();
            // The remark is printed even when empty. In that case it is followed only by its own
            // newline and a feed.
            printer.print("订单备注：" + orderInfoEntity.backupInfo + "\n");
            printer.printLineFeed();


            // These blank lines pad the end of the last chunk.
            printer.print("\n");
            printer.printLineFeed();
            printer.print("\n");
            printer.printLineFeed();
            printer.print("\n");
            printer.printLineFeed();
            // getDataAndClose produces the final chunk. feedPaperCut runs after it, and its output
            // is not added to btData.
            btData.add(printer.getDataAndClose());
            printer.feedPaperCut();
            return btData;
        } catch (Exception e) {

        }
        // Any exception thrown while building drops the chunks already collected, so the caller
        // gets an empty list.
        return new ArrayList<>();
    }

    @Override
    public List<byte[]> getPrintImage(int width, Bitmap imageBitmap) {
        // PrintPic is a shared instance. The image state comes from init and is read back by
        // printDraw, so those two calls must stay in this order.
        PrintPic pg = PrintPic.getInstance();
        //交给打印数据处理类处理图片数据
        pg.init(imageBitmap);

        //回收Bitmap资源
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            // The caller's bitmap is recycled here and cannot be drawn or reused after this method
            // returns.
            imageBitmap.recycle();
        }

        //接收打印图片转换好的二进制文件
        byte[] printData = pg.printDraw();

        // The chunks are sent in the order reset, print, image bytes, and then print again.
        List<byte[]> btData = new ArrayList<>();
        btData.add(GPrinterCommand.reset);
        btData.add(GPrinterCommand.print);
        btData.add(printData);

        // The byte count is logged at error level under the BtService tag.
        Log.e("BtService", "image bytes size is :" + printData.length);
        btData.add(GPrinterCommand.print);

        return btData;
    }
}
