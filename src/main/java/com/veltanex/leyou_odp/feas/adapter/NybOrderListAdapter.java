/*
 * Shows one order per row with its time, a status label derived from the status code, an item
 * count, up to three product thumbnails in a non-interactive grid, and two action buttons that
 * appear only for status "1". Taps on the row and on the two actions are passed to the OnItemClick
 * listener with the row position. The setOnItemClick method must be called before any tap.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NybOrderListRespEntity;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

//订单管理
public class NybOrderListAdapter<T> extends BaseCommonAdapter<T>
{
    private Context mContext;
    private List<T> result;
    private DisplayImageOptions imageOptions;
    /**
     * A scratch list reused across binds. It is cleared and refilled each time an order has more
     * than three images.
     */
    private List<String> orderProPicShowCount = new ArrayList<>();
    /**
     * This field must be set before rows are tapped; each click lambda calls it directly, so a
     * null listener throws on the first tap.
     */
    public OnItemClick onItemClick;


    /**
     * 设置item的点击监听事件
     */
    public void setOnItemClick(OnItemClick onItemClick)
    {
        this.onItemClick = onItemClick;
    }

    public NybOrderListAdapter(Context mContext, List<T> result)
    {
        super(mContext, R.layout.list_item_nyb_order_list, result);
        this.result = result;
        this.mContext = mContext;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic).showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    @Override
    protected Object createViewHolder(View view, Object t)
    {
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) view.findViewById(R.id.layout_order);
        holder.orderTime = (TextView) view.findViewById(R.id.list_item_nyb_order_list_time);
        holder.orderStatus = (TextView) view.findViewById(R.id.list_item_nyb_order_list_status);
        holder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
        holder.productGrid = (ScrollGridView) view.findViewById(R.id.list_item_nyb_order_list_product_grid);
        holder.orderTotalCount = (TextView) view.findViewById(R.id.list_item_nyb_order_list_product_count);
        holder.orderPrice = (TextView) view.findViewById(R.id.list_item_nyb_order_list_order_price);
        holder.tvOrderActionLeft = (TextView) view.findViewById(R.id.list_item_nyb_order_list_order_action_left);
        holder.tvOrderActionRight = (TextView) view.findViewById(R.id.list_item_nyb_order_list_order_action_right);


        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        NybOrderListRespEntity.DataBean data = (NybOrderListRespEntity.DataBean) result.get(position);
        viewHolder.orderTime.setText(data.createTime);
        /**
         * 1:待收货
         * 2:已完成
         * 其他:已拒收
         */
        if (!TextUtils.isEmpty(data.status)){
            viewHolder.orderStatus.setVisibility(View.VISIBLE);
            switch (data.status){
                case "1":
                    viewHolder.orderStatus.setText("待收货");
                    break;
                case "2":
                    viewHolder.orderStatus.setText("已完成");
                    break;
                default:
                    viewHolder.orderStatus.setText("已拒收");
                    break;
            }
        }else {
            viewHolder.orderStatus.setVisibility(View.GONE);
            viewHolder.orderStatus.setText(data.status);
        }
        // The count is the size of the image list, so five images display "共5件". A null or empty
        // list displays "共0件".
        if (data.imageList != null && data.imageList.size()>0){
            viewHolder.orderTotalCount.setText("共"+data.imageList.size()+"件");
        }else {
            viewHolder.orderTotalCount.setText("共0件");
        }



        //价格隐藏
        viewHolder.orderPrice.setVisibility(View.GONE);
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        // The grid is made non-clickable and disabled, so it does not react to presses on the
        // thumbnails.
        viewHolder.productGrid.setEnabled(false);
        // More than three images shows only the first three plus the "more" indicator. For
        // example, five images give three thumbnails and a visible moreProImg.
        if (data.imageList != null && data.imageList.size() > 3)
        {
            viewHolder.moreProImg.setVisibility(View.VISIBLE);
            if (orderProPicShowCount.size() > 0)
            {
                orderProPicShowCount.clear();
            }
            for (int i = 0; i < 3; i++)
            {
                orderProPicShowCount.add(data.imageList.get(i));
            }
            // A copy is passed to the adapter, because the shared scratch list is cleared again
            // when the next such row is bound.
            CdpProductImgAdapter adapter = new CdpProductImgAdapter(mContext, new ArrayList<>(orderProPicShowCount));
            viewHolder.productGrid.setAdapter(adapter);
        } else
        {
            viewHolder.moreProImg.setVisibility(View.GONE);
            // With three or fewer images, or a null list, the list is handed over as it is,
            // without copying.
            CdpProductImgAdapter adapter = new CdpProductImgAdapter(mContext, data.imageList);
            viewHolder.productGrid.setAdapter(adapter);
        }
        // Both action buttons appear only for status "1"; every other status hides them.
        if (TextUtils.equals(data.status,"1")){
            viewHolder.tvOrderActionRight.setVisibility(View.VISIBLE);
            viewHolder.tvOrderActionLeft.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvOrderActionRight.setVisibility(View.GONE);
            viewHolder.tvOrderActionLeft.setVisibility(View.GONE);
        }
        // The listeners capture the current position and are replaced on each bind, so recycled
        // rows report the right index.
        viewHolder.layout.setOnClickListener(v -> onItemClick.onClickDetail(position));
        viewHolder.tvOrderActionLeft.setOnClickListener(v -> onItemClick.onClickJs(position));
        viewHolder.tvOrderActionRight.setOnClickListener(v -> onItemClick.onClickQs(position));
    }

    /**
     * Three callbacks, each given the row position: one for a tap on the row, one for the left
     * action and one for the right action.
     */
    public interface OnItemClick
    {
        void onClickDetail(int position);

        void onClickJs(int position);

        void onClickQs(int position);

    }

    private class ViewHolder
    {
        public LinearLayout layout;
        public TextView orderTime;
        public TextView orderStatus;
        public TextView orderTotalCount;
        public TextView orderPrice;
        public TextView tvOrderActionLeft;
        public TextView tvOrderActionRight;
        public ScrollGridView productGrid;
        public ImageView moreProImg;

    }
}
