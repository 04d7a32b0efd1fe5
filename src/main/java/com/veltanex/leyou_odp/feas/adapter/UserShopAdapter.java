/*
 * Binds shop rows with name, contact, phone, address and a VIP badge chosen by grade, and lets
 * each row be toggled selected. The selection flag lives on the ShopDataList item itself, so it
 * survives scrolling and rebinding. Each tap flips it, swaps the check image at once and reports
 * the shop id and new state to OnItemsClickListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.UserShopEntity;

import java.util.List;

public class UserShopAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;

    private OnItemsClickListener onItemsClickListener;

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    public UserShopAdapter(Context context, List<T> result) {
        super(context, R.layout.user_shop_items, result);
        this.result = result;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View view, Object type) {
        ViewHolder holder = new ViewHolder();
        holder.shopAddress = (TextView) view.findViewById(R.id.shop_address_text);
        holder.shopName = (TextView) view.findViewById(R.id.shop_name_text);
        holder.userName = (TextView) view.findViewById(R.id.user_name_text);
        holder.userPhone = (TextView) view.findViewById(R.id.user_phone_text);
        holder.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        holder.selectImg = (ImageView) view.findViewById(R.id.select_img);
        return holder;
    }

    @Override
    protected void bindView(Object type, int position, View convertView) {
        final ViewHolder holder = (ViewHolder) type;
        // Items must be UserShopEntity.ShopDataList instances or the cast throws
        // ClassCastException.
        final UserShopEntity.ShopDataList shopDataList = (UserShopEntity.ShopDataList) result.get(position);

        holder.shopName.setText(shopDataList.customerName);
        holder.userName.setText(shopDataList.linkMan);
        holder.userPhone.setText(shopDataList.mobile);
        holder.shopAddress.setText(shopDataList.address);
        // Grade "1" shows vip_2, "2" shows vip_3 and "3" shows vip_1; any other grade, null
        // included, hides the badge.
        if (TextUtils.equals(shopDataList.grade, "1")) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.mipmap.vip_2);
        } else if (TextUtils.equals(shopDataList.grade, "2")) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.mipmap.vip_3);
        } else if (TextUtils.equals(shopDataList.grade, "3")) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.mipmap.vip_1);
        }else {
            holder.vipIcon.setVisibility(View.GONE);
        }


        // setOnItemsClickListener must be called before the first tap; the handler calls the
        // listener without a null check and would throw NullPointerException.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On deselect the flag is cleared before the listener is called, while on select
                // it is set only afterwards, so in both branches the listener sees select as
                // false.
                if (shopDataList.select){
                    shopDataList.select = false;
                    holder.selectImg.setImageResource(R.mipmap.select_un);
                    onItemsClickListener.onItemsClick(shopDataList.id,false);
                }else {
                    onItemsClickListener.onItemsClick(shopDataList.id,true);
                    holder.selectImg.setImageResource(R.mipmap.select_true);
                    shopDataList.select = true;
                }
            }
        });

        // Applied on every bind, so a recycled row shows the selection of the item it now holds
        // rather than of the last one tapped.
        if (shopDataList.select){
            holder.selectImg.setImageResource(R.mipmap.select_true);
        }else {
            holder.selectImg.setImageResource(R.mipmap.select_un);
        }

    }

    private class ViewHolder {
        public TextView shopAddress;
        public TextView shopName;
        public TextView userName;
        public TextView userPhone;
        public ImageView vipIcon;
        public LinearLayout itemLayout;
        public ImageView selectImg;

    }

    /**
     * customerId is the item's id field; select is the state after the tap.
     */
    public interface OnItemsClickListener {
        public void onItemsClick(String customerId,boolean select);
    }
}
