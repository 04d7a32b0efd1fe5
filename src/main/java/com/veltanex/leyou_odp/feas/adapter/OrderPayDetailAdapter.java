/*
 * Shows an expandable list where each group is an OrderPayDetailBean for one payment type, and its
 * children are that group's items, cast to ProductListEntity.ProductList. The group header picks
 * its hint text and status from substrings of the type name. Its background and hint visibility
 * depend on whether the group is expanded. Only the last child of a group gets a rounded bottom
 * and a visible arrow. Clicking that arrow reports the group position through OnCloseClick, which
 * must be set before the arrow is clicked. Views are recycled through holders stored as view tags.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayDetailBean;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class OrderPayDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderPayDetailBean> list;

    public OrderPayDetailAdapter(Context context, List<OrderPayDetailBean> list) {
            this.context = context;
            this.list = list;
    }


    @Override
    public int getGroupCount() {
        // A null list yields no groups. getChildrenCount and the other accessors read list and
        // each group's items without this check.
        if (null == list) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they are stable only while the list order does not change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * b is the expanded flag. A new view is inflated only when none is passed in for reuse.
     */
    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (null == view) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_amout_list_item, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.payAmountLayout =  view.findViewById(R.id.pay_amount_layout);
            groupViewHolder.tvPayAmount = view.findViewById(R.id.tv_pay_amount);
            groupViewHolder.tvPayStatus = view.findViewById(R.id.tv_pay_status);
            groupViewHolder.tvArrowIconAlert = view.findViewById(R.id.tv_arrow_icon_alert);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.tvPayAmount.setText(list.get(groupPosition).getType_name());
        // Checks run in order: cash on delivery, then WeChat, then Alipay. Any other type name
        // gets the bank-card hint.
        if (groupViewHolder.tvPayAmount.getText().toString().contains("货到付款")) {
            groupViewHolder.tvArrowIconAlert.setText("查看货到付款商品");
        } else if (groupViewHolder.tvPayAmount.getText().toString().contains("微信")) {
            groupViewHolder.tvArrowIconAlert.setText("查看微信支付商品");
        } else if (groupViewHolder.tvPayAmount.getText().toString().contains("支付宝")) {
            groupViewHolder.tvArrowIconAlert.setText("查看支付宝支付商品");
        } else {
            groupViewHolder.tvArrowIconAlert.setText("查看银行卡支付商品");
        }


        // Cash on delivery shows "order submitted" in the comment color; every other type shows
        // "unpaid" in red.
        if (groupViewHolder.tvPayAmount.getText().toString().contains("货到付款")) {
            groupViewHolder.tvPayStatus.setText("订单提交成功");
            groupViewHolder.tvPayStatus.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        } else {
            groupViewHolder.tvPayStatus.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            groupViewHolder.tvPayStatus.setText("未支付");
        }

        // An expanded group gets a top-rounded background and hides the hint, so it joins its
        // children. A collapsed group gets a fully rounded card with the hint shown.
        if (b) {
            groupViewHolder.payAmountLayout.setBackgroundResource(R.drawable.items_round_top);
            groupViewHolder.tvArrowIconAlert.setVisibility(View.GONE);
        } else {
            groupViewHolder.payAmountLayout.setBackgroundResource(R.drawable.common_white_round_bg);
            groupViewHolder.tvArrowIconAlert.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (null == view) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_product_order, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.itemsChildLayout = (LinearLayout) view.findViewById(R.id.items_child_layout);
            childViewHolder.proIcon = view.findViewById(R.id.product_icon);
            childViewHolder.name = view.findViewById(R.id.product_name);
            childViewHolder.arrowIcon = view.findViewById(R.id.arrow_icon);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // Assumes every item in the group's list is a ProductList.
        ProductListEntity.ProductList productList = (ProductListEntity.ProductList) list.get(groupPosition).getItems().get(childPosition);
        // The last child closes the card with a bottom-rounded background and shows the arrow.
        // Other children get a plain white background with the arrow hidden.
        if (childPosition == (list.get(groupPosition).getItems().size() - 1)) {
            childViewHolder.itemsChildLayout.setBackgroundResource(R.drawable.items_round_bottom);
            childViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.itemsChildLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
            childViewHolder.arrowIcon.setVisibility(View.GONE);
        }
        PicassoUtils.loadImg(productList.picture, childViewHolder.proIcon);
        childViewHolder.name.setText(productList.name);
        // The listener is set again on every bind, so a recycled view reports the group it
        // currently shows.
        childViewHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick.onClick(groupPosition);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; only the arrow reacts to clicks.
        return false;
    }

    public class GroupViewHolder {
        LinearLayout payAmountLayout;
        TextView tvPayAmount;
        TextView tvPayStatus;
        TextView tvArrowIconAlert;

    }

    public class ChildViewHolder {
        LinearLayout itemsChildLayout;
        ImageView proIcon;
        TextView name;
        ImageView arrowIcon;
    }

    private OnCloseClick onCloseClick;
    public void setOnCloseClick(OnCloseClick onCloseClick) {
        this.onCloseClick = onCloseClick;
    }

    /**
     * Receives the group position of the clicked arrow.
     */
    public interface OnCloseClick {
        void onClick(int position);
    }
}
