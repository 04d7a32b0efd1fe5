/*
 * Turns money strings and numbers into two-decimal text and styles it in TextViews. Every string
 * path goes through format(String), which rounds via BigDecimal and DecimalFormat; the wan helpers
 * divide by 10000 first, and the scaleFormat helpers add a sign and apply size and bold spans
 * around the decimal point.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @Description:用来处理金额数据的通用工具类
 */
public class PriceTool {

    /**
     * 格式化金额数据
     *
     * @param priceStr
     * @return 返回XXXX.XX格式的值
     */
    public static String format(String priceStr) {
        if (TextUtils.isEmpty(priceStr) || TextUtils.equals(priceStr, "null")) {
            return "0.00";
        }
        // "#.00" prints no integer zero, so 0.5 gives ".50" and the next step turns it into
        // "0.50"; rounding is half-even on the exact decimal, so "2.345" becomes "2.34". A
        // non-numeric string makes BigDecimal throw NumberFormatException.
        DecimalFormat df = new DecimalFormat("#.00");
        priceStr = df.format(new BigDecimal(priceStr));
        if (priceStr.startsWith(".")) {
            priceStr = "0" + priceStr;
        }
        return priceStr;
    }

    /**
     * 格式化金额数据
     *
     * @param priceBigdecimal
     * @return 返回XXXX.XX格式的值
     */
    public static String format(BigDecimal priceBigdecimal) {
        if (priceBigdecimal == null) {
            return "0.0";
        }

        // "0.00" always keeps the leading zero, so 0.5 prints "0.50" without the prefix step used
        // for strings.
        DecimalFormat df = new DecimalFormat("0.00");
        String priceStr = df.format(priceBigdecimal);
        return priceStr;
    }

    /**
     * 格式化
     *
     * @param price
     * @return
     */
    public static String format(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * 【万】的规则
     *
     * @param price
     * @return
     */
    public static String wanChange(String price) {
        // 12345 becomes 1.23 plus the 万 suffix; a non-numeric price throws here.
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, "null")) {
            // Empty or "null" input goes through format, which returns "0.00" with no suffix.
            return format(price);
        }
        // The threshold is inclusive: 10000 gives "1.00万", while 9999.99 stays "9999.99".
        if (Double.parseDouble(price) >= 10000) {
            double t = Double
                    .parseDouble(price)  / 10000;
            return format(t) + "万";
        } else {
            return format(price);
        }
    }

    /**
     * 【万】的规则，数字部分不包含单位
     *
     * @param price
     * @return
     */
    public static String wanChangeNoSign(String price) {
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, "null")) {
            return format(price);
        }
        if (Double.parseDouble(price) >= 10000) {
            double t = Double
                    .parseDouble(price)  / 10000;
            // Same scaling as wanChange but with no suffix, so the caller cannot tell from the
            // text alone whether it was divided by 10000.
            return format(t);
        } else {
            return format(price);
        }
    }

    /**
     * 设置金额格式, 【￥】小字体，  数字部分大号字体
     *
     * @param originData
     * @param tv
     */
    public static void scaleFormat(String originData, TextView tv) {
        if (TextUtils.isEmpty(originData) || "null".equals(originData))
            originData = "0";
        String price = "\u00A5" + format(originData);
        if (!price.contains(".")) {
            price += ".00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // 小点之后小字体
        ssb.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置第一个符号为小号字体
        ssb.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    /**
     * 设置金额格式, 不显示单位 数字部分大号字体
     *
     * @param originData
     * @param tv
     */
    public static void scaleFormatNumerOnly(String originData, TextView tv) {
        if (TextUtils.isEmpty(originData) || "null".equals(originData))
            originData = "0";
        String price = format(originData);
        if (!price.contains(".")) {
            price += ".00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // 小点之后小字体
        ssb.setSpan(new RelativeSizeSpan(0.5f), price.indexOf("."), price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    public static void scaleFormatWithoutStyle(String originData, TextView tv) {
        if (TextUtils.isEmpty(originData) || "null".equals(originData)) originData = "0";
        String price = "\u00A5" + format(originData);
        if (!price.contains("."))
            price += ".00";
        tv.setText(price);
    }

    public static void scaleFormatMinus(String originData, TextView tv) {
        if (TextUtils.isEmpty(originData) || "null".equals(originData))
            originData = "0";
        // The minus sign sits at index 0, so bold starts at 1 and leaves it plain, e.g. "-3.10"
        // has bold on "3" and the smaller ".10".
        String price = "-" + format(originData);
        if (!price.contains(".")) {
            price += ".00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // 小点之后小字体
        ssb.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    /**
     * 字符串转为double类型，金额字符串转为数值
     */
    public static double strToPriceDouble(String strPrice) {
        // TextUtils.isEmpty is also true for null, so both give 0; the text "null" or any
        // non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(strPrice)) {
            return 0;
        } else {
            return Double.parseDouble(strPrice);
        }
    }

    /**
     * 字符串转换为数量 int类型
     */
    public static int strToCountInt(String strCount) {
        if (TextUtils.isEmpty(strCount)) {
            return 0;
        } else {
            // Decimal text such as "2.0" is rejected by parseInt with NumberFormatException.
            return Integer.parseInt(strCount);
        }
    }

    /**
     * 【金钱标记】 小号字体
     *
     * @param originData
     * @param tv
     */
    public static void scaleFormatSign(String originData, TextView tv) {
        if (TextUtils.isEmpty(originData) || "null".equals(originData))
            originData = "0";
        String price = "\u00A5" + format(originData);
        if (!price.contains(".")) {
            price += ".00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        // 小字体
        ssb.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

}
