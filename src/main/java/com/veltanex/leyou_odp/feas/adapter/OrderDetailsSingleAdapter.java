/*
 * Shows order detail rows, with each row's data cast to DetailList, and lets the user change each
 * row's quantity with plus and minus buttons or by typing. Each change keeps the quantity between
 * 1 and the count held at the same position in orderCountList. It then recomputes the line price
 * as unit price × quantity, rounded half-up to 2 decimals, and the vigour as quantity × per-unit
 * vigour. The new values are written back to the row and reported through AmountCallBack when one
 * is set. The typing watcher is attached only while the quantity field has focus. The two button
 * paths share the count field.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.DetailList;
import com.veltanex.leyou_odp.feas.response.OrderCount;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.math.BigDecimal;
import java.util.List;

/**
 * T must be DetailList at runtime, because bindView casts each item of result to it.
 */
public class OrderDetailsSingleAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * The same list is passed to the base class; bindView reads it by the row position.
     */
    private List<T> result;
    /**
     * Indexed by the same position as result; each entry's count is the upper limit for that row's
     * quantity.
     */
    private List<OrderCount> orderCountList;
    private Context mContext;
    /**
     * When false, the plus/minus layout is hidden, though its listeners are still set.
     */
    private boolean isShow;
    /**
     * Scratch value for the button handlers; each click reloads it from the field before using it.
     */
    private int count = 0;
    /**
     * The commodity icon covers loading, empty and failed URIs. RGB_565 uses 2 bytes per pixel,
     * and images are cached on disk only.
     */
    private DisplayImageOptions optionsThumbNail;
    public OrderDetailsSingleAdapter(Context context, List<T> result, List<OrderCount> orderCountList, boolean isShow) {
        super(context, R.layout.order_coupon_items, result);
        this.result = result;
        this.orderCountList = orderCountList;
        this.mContext = context;
        this.isShow = isShow;
        optionsThumbNail = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.commodity_ic)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic)
                // 设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer()).bitmapConfig(Bitmap.Config.RGB_565)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Looks up the row's views once; bindView casts its object argument back to this ViewHolder.
     */
    protected Object createViewHolder(View view, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.proName = (TextView) view.findViewById(R.id.pro_name);
        holder.proPrice = (TextView) view.findViewById(R.id.pro_price);
        holder.priceEdit = (EditText) view.findViewById(R.id.price_edit);
        holder.proJia = (ImageView) view.findViewById(R.id.pro_add);
        holder.proJian = (ImageView) view.findViewById(R.id.pro_jian);
        holder.product_icon = (ImageView) view.findViewById(R.id.product_icon);
        holder.hl = (TextView) view.findViewById(R.id.list_item_fill_order_price_hl);
        holder.changeLayout = (LinearLayout) view.findViewById(R.id.pro_change_layout);
        return holder;
    }

    protected void bindView(Object object, int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) object;
        final DetailList detailList = (DetailList) result.get(position);
        ImageLoader.getInstance().displayImage(detailList.picture, viewHolder.product_icon, optionsThumbNail);
        // Example: brand "A", taste "B", packing "C", spec "D" gives "【A】BC D".
        viewHolder.proName.setText("【" + detailList.brand + "】" + detailList.taste + detailList.packing + " " + detailList.spec);
        viewHolder.proPrice.setText("¥" + detailList.totalprice);
        viewHolder.priceEdit.setText(detailList.amt);
        viewHolder.hl.setText(detailList.totalVigour);
        if (isShow) {
            viewHolder.changeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.changeLayout.setVisibility(View.GONE);
        }
        viewHolder.proJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the per-unit vigour, not totalVigour, so the shown value is recomputed as
                // quantity × vigour.
                addBtnClick(viewHolder.priceEdit, detailList, position, viewHolder.proPrice, viewHolder.hl, detailList.vigour);
            }
        });
        viewHolder.proJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusBtnClick(viewHolder.priceEdit, detailList, position, viewHolder.proPrice, viewHolder.hl, detailList.vigour);
            }
        });

        // Each focus gain creates a new watcher bound to this row's position and unit price. The
        // holder keeps it so the same instance can be removed on focus loss.
        viewHolder.priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.textWatcher = new MyTextWatcher(viewHolder.priceEdit, position, detailList.price, viewHolder.proPrice, viewHolder.hl, detailList.vigour);
                    viewHolder.priceEdit.addTextChangedListener(viewHolder.textWatcher);
                } else {
                    viewHolder.priceEdit.removeTextChangedListener(viewHolder.textWatcher);
                }
            }
        });
    }

    /**
     * 文本改变监听器
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;
        private TextView textView;
        private TextView hlTv;
        /**
         * Per-unit vigour as text; empty is treated as "0".
         */
        private String hl;
        /**
         * Unit price as a decimal string, used to build a BigDecimal.
         */
        private String money;
        private int position;

        public MyTextWatcher(EditText editText, int position, String money, TextView textView, TextView hlTv, String hl) {
            this.editText = editText;
            this.position = position;
            this.textView = textView;
            this.hlTv = hlTv;
            this.hl = hl;
            this.money = money;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "0" shows a notice and resets the field to "1", putting the cursor at the
            // end.
            String count = editText.getText().toString().trim();
            if (count.equals("0")) {
                UiUtils.showCrouton((Activity) mContext, mContext.getString(R.string.count_alert));
                editText.setText("1");
                editText.setSelection("1".length());
            }
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                // Example: with an order count of 3, typing "5" shows the limit notice and resets
                // the field to "3".
                if (Integer.valueOf(editText.getText().toString().trim()) > orderCountList.get(position).count) {
                    UiUtils.showCrouton((Activity) mContext, "数量不能大于原订单数");
                    editText.setText(orderCountList.get(position).count + "");
                    editText.setSelection((orderCountList.get(position).count + "").length());
                }
            }
            BigDecimal bigDecimal;
            // An empty field gives a price of 0.00. Example: money "12.5" × 3 = 37.50.
            if (s.length() > 0 && !TextUtils.isEmpty(s.toString())) {
                bigDecimal = new BigDecimal(money).multiply(new BigDecimal(editText.getText().toString())).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                bigDecimal = new BigDecimal(money).multiply(new BigDecimal(0)).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            String hlVal = TextUtils.isEmpty(editText.getText().toString().trim()) ? "0" :editText.getText().toString().trim();
            String hlString = TextUtils.isEmpty(hl) ? "0" : hl;
            // Example: 3 × "1.5" = 4.5, shown as "4.5". With a vigour of "2" the result is 6.0,
            // which equals its int cast, so it is shown as "6".
            double hlResult = Double.valueOf(hlVal) * Double.valueOf(hlString);
            if ((int) hlResult == hlResult) {
                hlTv.setText( (int) hlResult + "");
            } else {
                hlTv.setText( hlResult + "");
            }
            textView.setText("¥" + bigDecimal.toString());
            // Reports the trimmed quantity text with the per-unit vigour, then the formatted line
            // price.
            if (amountCallBack != null) {
                amountCallBack.amount(position, editText.getText().toString().trim(), hl);
                amountCallBack.price(position, bigDecimal.toString());
            }
        }

    }

    /**
     * 点击减号
     */
    private void minusBtnClick(EditText priceEdit, DetailList detailList, int position, TextView proPrice, TextView hlTv, String totalVigour) {
        // An empty or "0" field is treated as 1 before decrementing.
        if (TextUtils.isEmpty(priceEdit.getText().toString().trim()) || priceEdit.getText().toString().trim().equals("0")) {
            priceEdit.setText("1");
        }
        count = Integer.parseInt(priceEdit.getText().toString().trim());
        // Example: "3" becomes 2, while "1" stays 1.
        if (count > 1) { // 点击减少数量，最小值为1
            count--;
        }
        priceEdit.setText(count + "");
        priceEdit.setSelection((count + "").length());
        // Uses the unit price from detailList, not the displayed total. Example: "12.5" × 2 =
        // 25.00.
        BigDecimal bigDecimal = new BigDecimal(detailList.price).multiply(new BigDecimal(count)).setScale(2, BigDecimal.ROUND_HALF_UP);
        proPrice.setText("¥" + bigDecimal.toString());

        // Read back from the field after setText, so it matches the new count.
        String hlVal = priceEdit.getText().toString().trim();
        String hlString = TextUtils.isEmpty(totalVigour) ? "0" : totalVigour;
        double hlResult = Double.valueOf(hlVal) * Double.valueOf(hlString);
        if ((int) hlResult == hlResult) {
            hlTv.setText( (int) hlResult + "");
        } else {
            hlTv.setText( hlResult + "");
        }
        if (amountCallBack != null) {
            amountCallBack.amount(position, priceEdit.getText().toString().trim(), totalVigour);
            amountCallBack.price(position, bigDecimal.toString());
        }
    }

    public static boolean isInputMethodOpened(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns InputMethodManager.isActive(), taken from the application context's service.
        return inputMethodManager.isActive();
    }

    /**
     * 点击加号
     */
    private void addBtnClick(EditText priceEdit, DetailList detailList, int position, TextView proPrice, TextView hlTv, String totalVigour) {
        // An empty or "0" field is shown as "1", but count starts at 0, so the increment below
        // makes it 1.
        if (TextUtils.isEmpty(priceEdit.getText().toString().trim()) || priceEdit.getText().toString().trim().equals("0")) {
            priceEdit.setText("1");
            count = 0;
        } else {
            count = Integer.parseInt(priceEdit.getText().toString().trim());
        }
        // At the limit the method returns early with a notice and changes nothing. Example: limit
        // 2 and field "2" stops here; field "1" becomes 2.
        if (count == orderCountList.get(position).count) {
            UiUtils.showCrouton((Activity) mContext, "数量不能大于原订单数");
            return;
        }
        count++;
        priceEdit.setText(count + "");
        priceEdit.setSelection((count + "").length());
        BigDecimal bigDecimal = new BigDecimal(detailList.price).multiply(new BigDecimal(count)).setScale(2, BigDecimal.ROUND_HALF_UP);
        proPrice.setText("¥" + bigDecimal.toString());

        String hlVal = priceEdit.getText().toString().trim();
        String hlString = TextUtils.isEmpty(totalVigour) ? "0" : totalVigour;
        double hlResult = Double.valueOf(hlVal) * Double.valueOf(hlString);
        if ((int) hlResult == hlResult) {
            hlTv.setText( (int) hlResult + "");
        } else {
            hlTv.setText( hlResult + "");
        }
        if (amountCallBack != null) {
            amountCallBack.amount(position, priceEdit.getText().toString().trim(), totalVigour);
            amountCallBack.price(position, bigDecimal.toString());
        }
    }

    /**
     * Optional; every report site checks for null.
     */
    private AmountCallBack amountCallBack;

    public void setAmountCallBack(AmountCallBack amountCallBack) {
        this.amountCallBack = amountCallBack;
    }

    /**
     * amount receives the row position, the quantity text and the per-unit vigour; price receives
     * the line price as a 2-decimal string.
     */
    public interface AmountCallBack {
        void amount(int position, String amount, String vigour);

        void price(int position, String price);
    }

    private class ViewHolder {
        public TextView proName;
        public TextView proPrice;
        public EditText priceEdit;
        public ImageView proJia;
        public ImageView proJian;
        public ImageView product_icon;
        public TextView hl;
        public LinearLayout changeLayout;
        // 当前挂在 priceEdit 上的监听器，失去焦点时移除
        public MyTextWatcher textWatcher;
    }
}
