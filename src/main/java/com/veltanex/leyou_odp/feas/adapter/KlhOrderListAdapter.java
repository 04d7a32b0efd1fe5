/*
 * Binds delivery orders to list rows: status, earnings, address, product thumbnails and a per-row
 * countdown, with each button tap passed to an ItemButtonClickListener. bindView first makes the
 * four action buttons visible, maps the status code to an index, and then hides or relabels
 * buttons for that status. It then fills the text fields and starts the countdown through
 * changeTimer. Timers are stored in countDownMap under the hashCode of a row's remaining-time
 * TextView, so a recycled row reuses one slot. Timers keep running until they finish or
 * cancelAllTimers or cancelTimersByPosition cancels them.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class KlhOrderListAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * 结果集
     */
    private List<T> result;
    /**
     * Used for string resources and passed to the thumbnail adapter.
     */
    private Context mContext;
    /**
     * Receives every click and countdown callback. The click handlers call it without a null
     * check, so setItemClickListener must run before any row is tapped.
     */
    private ItemButtonClickListener itemClickListener;
    private DisplayImageOptions imageOptions;
    /**
     * Scratch slot shared by calls to changeTimer: it holds the timer looked up for a row, then
     * the newly started one, until that one is stored in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * 以剩余时间控件的 hashCode 为键保存的倒计时器
     */
    private SparseArray<CountDownTimer> countDownMap;

    public void setItemClickListener(ItemButtonClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passes the row layout to BaseCommonAdapter and keeps the same list reference, so bindView
     * reads items by adapter position from it.
     */
    public KlhOrderListAdapter(Context context, List<T> list) {
        super(context, R.layout.sjhs_djd_list_items, list);
        result = list;
        mContext = context;
        countDownMap = new SparseArray<>();


        // Thumbnail options: one placeholder for loading, empty URI and failure, RGB_565 bitmaps,
        // in-sample scaling, and caching on disk and in memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Looks up every row view once and stores it in a ViewHolder, so bindView never searches the
     * layout again.
     */
    @Override
    protected Object createViewHolder(View rowView, Object tag) {
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) rowView.findViewById(R.id.more_pro_img);
        holder.orderStatus = (TextView) rowView.findViewById(R.id.user_order_status);
        holder.orderCreateTime = (TextView) rowView.findViewById(R.id.order_time);
        holder.orderAddress = (TextView) rowView.findViewById(R.id.order_address);
        holder.orderPrice = (TextView) rowView.findViewById(R.id.order_price_text);
        holder.orderProCount = (TextView) rowView.findViewById(R.id.product_count);
        holder.orderDeliveryName = (TextView) rowView.findViewById(R.id.tv_delivery_name);
        holder.orderStatusButton = (Button) rowView.findViewById(R.id.order_status_btn);
        holder.productGrid = (GridView) rowView.findViewById(R.id.product_grid);

        // 放弃订单
        holder.btGiveUpOrder = (Button) rowView.findViewById(R.id.order_give_up_order);
        // 改派
        holder.btChangeDelivery = (Button) rowView.findViewById(R.id.order_change_deliver);
        // 拒收
        holder.btDeliveryRejected = (Button) rowView.findViewById(R.id.order_delivery_rejected);

        //剩余时间容器
        holder.llSpareTimeContainer = (LinearLayout) rowView.findViewById(R.id.ll_spare_time);
        //剩余时间显示
        holder.tvSpareTime = (TextView) rowView.findViewById(R.id.tv_spare_time);
        //订单标识
        holder.tvDpsYtk = (TextView) rowView.findViewById(R.id.tv_dps_ytk);

        return holder;
    }

    /**
     * @param tag      viewHolder
     * @param position 条目号
     * @param view     根控件
     */
    @Override
    protected void bindView(final Object tag, final int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) tag;
        // Every list element is cast to CustomerOrderListEntity.DataBean, so the list must hold
        // only that type.
        final CustomerOrderListEntity.DataBean customerOrderList = (CustomerOrderListEntity.DataBean) result.get(position);
        // Rows are recycled, so all four buttons are made visible before the status switch hides
        // the ones this order doesn't use. An unknown status code leaves them all visible.
        viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
        viewHolder.btGiveUpOrder.setVisibility(View.VISIBLE);
        viewHolder.btDeliveryRejected.setVisibility(View.VISIBLE);
        viewHolder.btChangeDelivery.setVisibility(View.VISIBLE);

//        待抢单：DQD    待配送：DPS    配送中：PSZ    已完成：YWC   已取消：YQX    已拒收：YJS
        final String orderStatus = customerOrderList.orderStatus;
        // Turns the status code into an index for the second switch. For example, "PSZ" gives 2,
        // which labels the row 配送中 and shows 确认送达 plus the reject button. Any other code stays -1
        // and falls to default.
        int _status = -1;
        switch (orderStatus) {
            case "DQD":
                _status = 0;
                break;
            case "DPS":
                _status = 1;
                break;
            case "PSZ":
                _status = 2;
                break;
            case "YWC":
                _status = 3;
                break;
            case "YQX":
                _status = 4;
                break;
            case "YJS":
                _status = 5;
                break;
        }
        switch (_status) {
            case 0:
                viewHolder.orderStatus.setText("待抢单");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("确认抢单");
                viewHolder.btGiveUpOrder.setVisibility(View.VISIBLE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                viewHolder.btChangeDelivery.setVisibility(View.GONE);
                // Listeners are set again on each bind because a recycled button may still carry
                // the previous order's listener. The captured position and order are the ones
                // passed to the callback.
                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderConfirmGrab(position, customerOrderList);
                    }
                });
                viewHolder.btGiveUpOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderGiveUpGrab(position, customerOrderList);
                    }
                });
                break;
            case 1:
                viewHolder.orderStatus.setText("待配送");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("开始配送");
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                // The reassign button appears only when AppContext reports an empty value from
                // getSmallId_IfExsist. Otherwise it stays hidden.
                if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
                    viewHolder.btChangeDelivery.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btChangeDelivery.setVisibility(View.GONE);
                }

                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryStart(position, customerOrderList);
                    }
                });
                viewHolder.btChangeDelivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryPersonChange(position, customerOrderList);
                    }
                });
                // An intercept value of exactly "1" hides all four buttons after they were set up
                // above, so an intercepted order waiting for delivery shows no actions.
                if (TextUtils.equals(customerOrderList.intercept, "1")) {
                    viewHolder.orderStatusButton.setVisibility(View.GONE);
                    viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                    viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                    viewHolder.btChangeDelivery.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewHolder.orderStatus.setText("配送中");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("确认送达");
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btChangeDelivery.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.VISIBLE);
                viewHolder.btDeliveryRejected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryReject(position, customerOrderList);
                    }
                });
                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryReceived(position, customerOrderList);
                    }
                });
                // When orderRejection is "1", both the reject and confirm-delivered buttons are
                // hidden, leaving an order in delivery with no actions.
                if (TextUtils.equals("1", customerOrderList.orderRejection)) {
                    viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                    viewHolder.orderStatusButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                viewHolder.orderStatus.setText("已完成");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                viewHolder.btChangeDelivery.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.orderStatus.setText("已取消");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                viewHolder.btChangeDelivery.setVisibility(View.GONE);
                break;
            case 5: //已拒收
                viewHolder.orderStatus.setText("已拒收");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                viewHolder.btChangeDelivery.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        viewHolder.orderCreateTime.setText(customerOrderList.orderTime);
        viewHolder.orderAddress.setText(customerOrderList.postAddress);
        // The price text is the symbols_price string followed by orderEarnings as is. The count
        // reads 共N件, e.g. 共3件 for orderNum 3.
        viewHolder.orderPrice.setText(mContext.getString(R.string.symbols_price) + customerOrderList.orderEarnings);
        viewHolder.orderProCount.setText("共" + customerOrderList.orderNum + "件");
        if (!TextUtils.isEmpty(customerOrderList.distrPerName)) {
            viewHolder.orderDeliveryName.setVisibility(View.VISIBLE);
            viewHolder.orderDeliveryName.setText("配送员：" + customerOrderList.distrPerName);
        } else {
            viewHolder.orderDeliveryName.setVisibility(View.GONE);
        }

        // The thumbnail grid is made unclickable, unpressed and disabled, so it does not react to
        // touches itself.
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);

//        商品图片
        if (null != customerOrderList.pictureList) {
            viewHolder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, customerOrderList.pictureList));
        }

        //超过3张时显示更多图标
        if (null != customerOrderList.pictureList) {
            // The more icon shows only above three pictures: 3 pictures hide it, 4 show it. A null
            // list also hides it.
            if (customerOrderList.pictureList.size() <= 3) {
                viewHolder.moreProImg.setVisibility(View.GONE);
            } else {
                viewHolder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.moreProImg.setVisibility(View.GONE);
        }

        // A tap on the row body reports onItemClick. A tap on the address is caught separately by
        // the listener below and reports onClickToMap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, customerOrderList);
            }
        });

        /**
         * 点击地址的时候
         */
        viewHolder.orderAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClickToMap(position, customerOrderList);
            }
        });

        //设置倒计时
        changeTimer(position, customerOrderList, getEndTime(customerOrderList.countdownTime), viewHolder);

        // The ident label shows the raw ident text and is hidden when ident is empty.
        if (TextUtils.isEmpty(customerOrderList.ident)) {
            viewHolder.tvDpsYtk.setVisibility(View.GONE);
        } else {
            viewHolder.tvDpsYtk.setVisibility(View.VISIBLE);
            viewHolder.tvDpsYtk.setText(customerOrderList.ident);
        }
    }

    /**
     * 时间控制
     */
    private void changeTimer(final int pos, final CustomerOrderListEntity.DataBean customerOrderList,
                             String totalTime, final ViewHolder viewHolder) {

        // The previous timer on this TextView is cancelled first, even when no new countdown
        // follows. Without this, a recycled row could show updates from the order it held before.
        countDownTimer = countDownMap.get(viewHolder.tvSpareTime.hashCode());
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        // An empty value or zero or less remaining time hides the countdown and starts no timer. A
        // non-numeric string makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(totalTime) || Long.parseLong(totalTime) <= 0) {
            viewHolder.llSpareTimeContainer.setVisibility(View.GONE);
            return;
        }

        viewHolder.llSpareTimeContainer.setVisibility(View.VISIBLE);
        // Ticks once per second for the remaining milliseconds.
        countDownTimer = new CountDownTimer(Long.parseLong(totalTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewHolder.tvSpareTime.setVisibility(View.VISIBLE);


                // Splits the remaining ms into parts. For example, 3,725,000 ms gives 0 d, 1 h, 2
                // min, 5 s, shown as 01:02:05. Whole days are added to the hours, so 25 hours shows
                // as 25:00:00.
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                hours += days * 24;

                // Pads single digits with a leading zero, e.g. 7 becomes "07".
                String sHour = hours < 10 ? 0 + "" + hours : hours + "";
                String sMinute = minutes < 10 ? 0 + "" + minutes : minutes + "";
                String sSecond = seconds < 10 ? 0 + "" + seconds : seconds + "";
                // The label reads 剩余抢单时间 for orders still in DQD and 剩余配送时间 for every other
                // status.
                String prefix = TextUtils.equals("DQD", customerOrderList.orderStatus) ? "剩余抢单时间：" : "剩余配送时间：";
                //需要判断时间是否小于1小时，至少要精确到分
                if (hours > 0) {
                    //如果小时大于0，则精确到小时
                    viewHolder.tvSpareTime.setText(prefix + sHour + ":" + sMinute + ":" + sSecond);

                } else {
                    //如果小时不大于0，则精确到分钟
                    viewHolder.tvSpareTime.setText(prefix + sMinute + ":" + sSecond);
                }
            }

            @Override
            public void onFinish() {
                viewHolder.llSpareTimeContainer.setVisibility(View.GONE);
                if (null != itemClickListener)
                    itemClickListener.onTimeFinish(pos, customerOrderList);
            }
        }.start();
        // Storing the timer under the same hashCode key replaces the entry for this row, so each
        // row view has at most one stored timer.
        countDownMap.put(viewHolder.tvSpareTime.hashCode(), countDownTimer);
    }

    /**
     * 取消所有倒计时
     */
    public void cancelAllTimers() {
        // Cancels every stored timer but keeps the entries in the map. A later changeTimer on the
        // same row finds and cancels its entry again before starting a new one.
        if (countDownMap == null)
            return;
        Log.e("TAG", "size :  " + countDownMap.size());
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * 取消指定位置的倒计时
     */
    public void cancelTimersByPosition(int index) {
        // index is a slot in countDownMap, whose keys SparseArray keeps in ascending order of
        // hashCode. It is not the list position of an order.
        if (countDownMap == null)
            return;
        CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(index));
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * 计算距截止时间的剩余毫秒数
     *
     * @param countdownTime 截止时间（毫秒时间戳）
     * @return 剩余毫秒数，为空时返回空字符串
     */
    private String getEndTime(String countdownTime) {
        // Returns the deadline minus the current time as a decimal string. For a deadline 90,000
        // ms from now it returns "90000", and for a past deadline a negative number, which
        // changeTimer treats as no countdown. An empty input returns "".
        if (TextUtils.isEmpty(countdownTime))
            return "";
        long longTime = Long.parseLong(String.valueOf(countdownTime)) - System.currentTimeMillis();
        return String.valueOf(longTime);
    }

    /**
     * Holds the views of one row. It is created once per row view by createViewHolder and handed
     * back as the tag to bindView.
     */
    private static class ViewHolder {
        public ImageView moreProImg;
        public TextView orderStatus;
        public TextView orderCreateTime;
        public TextView orderAddress;
        public TextView orderPrice;
        public TextView orderProCount;
        public TextView orderDeliveryName;
        public Button orderStatusButton;
        public GridView productGrid;
        public Button btGiveUpOrder;
        public Button btChangeDelivery;
        public Button btDeliveryRejected;

        public LinearLayout llSpareTimeContainer;
        public TextView tvSpareTime;

        public TextView tvDpsYtk;
    }

    /*隐藏手机号第4到第7位*/
    private static String phoneHide(String phoneNo) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() <= 6) return sb.toString();
        for (int i = 0, j = phoneNo.length(); i < j; i++) {
            char c = phoneNo.charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Callbacks for one order row. Each carries the adapter position and the order bound at that
     * time. onTimeFinish comes from a finished countdown; every other method comes from a click.
     */
    public interface ItemButtonClickListener {

        void onItemClick(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 订单详情点击地址
        void onClickToMap(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 确认抢单
        void onOrderConfirmGrab(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 放弃抢单
        void onOrderGiveUpGrab(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 开始配送
        void onOrderDeliveryStart(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 改派配送员
        void onOrderDeliveryPersonChange(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 拒收
        void onOrderDeliveryReject(int position, CustomerOrderListEntity.DataBean customerOrderList);

        // 送达
        void onOrderDeliveryReceived(int position, CustomerOrderListEntity.DataBean customerOrderList);

        /**
         * Called after a row's countdown reaches zero and its countdown container has been hidden.
         */
        void onTimeFinish(int position, CustomerOrderListEntity.DataBean customerOrderList);
    }
}
