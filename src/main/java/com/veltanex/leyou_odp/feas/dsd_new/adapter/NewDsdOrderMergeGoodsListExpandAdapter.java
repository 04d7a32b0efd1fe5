/*
 * Builds the rows of an expandable list of merged-order goods. Each group is one DataBean from the
 * caller's list, and its children are the SKUs in that bean's skuList. getGroupView labels each
 * group, and getChildView fills in the SKU's image, name, price rule and prices. The minus, plus
 * and count views of a child send the group and child positions back through the onItemAction
 * listener. The adapter keeps the caller's list object itself, not a copy, and every count and
 * view method reads that list by position.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class NewDsdOrderMergeGoodsListExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    /**
     * getGroupCount reports 0 groups when this is null. Every other accessor indexes it directly
     * by group position, and then the group's skuList by child position.
     */
    private List<NewDsdOrderMergeGoodsListRespEntity.DataBean> list;
    private Context context;

    public NewDsdOrderMergeGoodsListExpandAdapter(Context context, List<NewDsdOrderMergeGoodsListRespEntity.DataBean> list) {
        this.context = context;
        // This inflater comes from the constructor's context. Both view methods inflate with the
        // parent's context instead.
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Null until setOnItemActionListener is called. The click handlers in getChildView call it
     * directly, so it has to be set before any child button is clicked.
     */
    private onItemAction listener;
    /**
     * Each callback gets the same group and child positions that index list and skuList. The
     * receiver can use them to find the SKU whose count should change.
     */
    public interface onItemAction{
        void onItemCountMinus(int groupPos, int childPos);

        void onItemCountAdd(int groupPos, int childPos);

        void onItemCountEdit(int groupPos, int childPos);
    }

    public void setOnItemActionListener(onItemAction listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPos) {
        // Logs the count on every call. The value itself comes from the group's skuList, which
        // must be non-null.
        Log.i("NewDsd", "getChildrenCount " + list.get(groupPos).skuList.size());
        return list.get(groupPos).skuList.size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return list.get(groupPos);
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return list.get(groupPos).skuList.get(childPos);
    }

    @Override
    public long getGroupId(int groupPos) {
        // Group ids are just positions, so an id follows the slot rather than the data once the
        // list is reordered.
        return groupPos;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // The child id is childPos alone. For example, child 0 of group 0 and child 0 of group 1
        // both report id 0.
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Holder pattern: the layout is inflated and its views are looked up only when no recycled
        // view is offered. After that the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A group whose groupType is "other" gets a fixed label. Any other group is numbered from
        // its position plus one, so position 0 shows "产品组1".
        if (TextUtils.equals(list.get(groupPosition).groupType, "other")) {
            groupViewHolder.groupNameText.setText("—— 其他产品 ——");
        } else {
            groupViewHolder.groupNameText.setText("产品组" + (groupPosition + 1));
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean b, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            // Inflated into the parent without attaching it (attachToRoot false), because the list
            // view adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_merge_content_goods_layout, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.ivPic = (ImageView) convertView.findViewById(R.id.list_item_product_img);
            childViewHolder.tvSpName =  (TextView) convertView.findViewById(R.id.list_item_product_sp_name);
            childViewHolder.tvSpec =  (TextView) convertView.findViewById(R.id.list_item_product_sp_spec);
            childViewHolder.tvSpPrice =  (TextView) convertView.findViewById(R.id.list_item_product_sp_price);
            childViewHolder.tvSpRule =  (TextView) convertView.findViewById(R.id.tv_amount_under_this_price);
            childViewHolder.llSpRuleContainer =  (LinearLayout) convertView.findViewById(R.id.ll_amount_under_this_price);//规则控件所在容器

            childViewHolder.tvSpGrayPrice =  (TextView) convertView.findViewById(R.id.list_item_product_sp_price_middle_line);
            childViewHolder.ivJian = (ImageView) convertView.findViewById(R.id.list_item_product_sp_jian);
            childViewHolder.tvNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
            childViewHolder.ivJia =  (ImageView) convertView.findViewById(R.id.list_item_product_sp_jia);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The SKU shown by this row, taken from list[groupPosition].skuList[childPosition].
        final NewDsdGoodsListRespEntity.DataBean entity = list.get(groupPosition).skuList.get(childPosition);

        PicassoUtils.loadImg(entity.skuImage, childViewHolder.ivPic);
        // The name is set again below by the isShowRush branch, so this first call is always
        // overwritten.
        childViewHolder.tvSpName.setText(entity.skuName);
        // Recycled rows can keep views shown for an earlier SKU. These three are hidden first, and
        // only the branches below show them again.
        childViewHolder.tvSpec.setVisibility(View.GONE);
        childViewHolder.tvSpRule.setVisibility(View.GONE);
        childViewHolder.tvSpGrayPrice.setVisibility(View.GONE);

        // The leading "x" is a one-character placeholder. The ImageSpan over range [0,1) draws the
        // promo icon in its place, so the name appears right after the icon.
        if (entity.isShowRush) {
            //获取SpannableString对象
            SpannableString pssp = new SpannableString("x" + entity.skuName);
            //用促销图标替换首个占位字符
            pssp.setSpan(new ImageSpan(context, R.drawable.icon_cu_xiao, ImageSpan.ALIGN_BASELINE),
                    0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //设置自定义文本
            childViewHolder.tvSpName.setText(pssp);
        } else {
            childViewHolder.tvSpName.setText(entity.skuName);
        }

        //设置规则
        if (TextUtils.isEmpty(entity.priceCondition)) {
            /**
             * View状态 GONE : 消失,并且不保留原来的位置  INVISIBLE : 隐藏,但是保留原来的位置
             */
            childViewHolder.llSpRuleContainer.setVisibility(View.INVISIBLE);
        } else {
            // tvSpRule was hidden in the reset above, so it is shown again here together with its
            // container.
            childViewHolder.llSpRuleContainer.setVisibility(View.VISIBLE);
            childViewHolder.tvSpRule.setVisibility(View.VISIBLE);
            childViewHolder.tvSpRule.setText(entity.priceCondition);
        }

        // The actual price always goes to tvSpPrice, whatever the price type.
        PriceTool.scaleFormat(entity.actualPrice, childViewHolder.tvSpPrice);

        /**
         * 价格类型（1：正价型产品；2：特价 型产品）
         */
        if (TextUtils.equals("1", entity.priceType)) {
            // Type "1", and any value other than "2", leaves the gray price hidden as set in the
            // reset above.
            childViewHolder.tvSpGrayPrice.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", entity.priceType)) {
            // For type "2", invoicePrice is shown next to the actual price with a line through it.
            childViewHolder.tvSpGrayPrice.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(entity.invoicePrice, childViewHolder.tvSpGrayPrice);
            UiUtils.setTextViewMiddleLine(childViewHolder.tvSpGrayPrice);
        }

        // The count comes from the SKU's amount field. This view is also the tap target for
        // editing the count.
        childViewHolder.tvNum.setText(entity.amount);
        // Listeners are set again on every bind. That way a recycled view reports the positions of
        // the SKU it now shows, not those of an earlier one.
        childViewHolder.ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCountMinus(groupPosition, childPosition);
            }
        });
        childViewHolder.ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the plus button checks permissionSale. When it is false, a message is shown
                // and the listener is not called, while minus and edit still go through.
                if (!entity.permissionSale) {//true 有权限下单，false 没有下单权限
                    UiUtils.showCrouton(context, "价格错误暂时无法下单");
                    return;
                }
                listener.onItemCountAdd(groupPosition, childPosition);
            }
        });
        childViewHolder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCountEdit(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        // No child can be selected. All interaction goes through the minus, plus and count views.
        return false;
    }

    /**
     * Cached in the group row's tag so findViewById runs only on inflation.
     */
    public class GroupViewHolder {
        TextView groupNameText;
    }

    /**
     * Cached in the child row's tag. getChildView resets or sets each view on every bind.
     */
    public class ChildViewHolder {
        public ImageView ivPic;
        public TextView tvSpName;
        public TextView tvSpec;
        public TextView tvSpPrice;
        public TextView tvSpRule;
        public LinearLayout llSpRuleContainer;
        public TextView tvSpGrayPrice;
        public ImageView ivJian;
        public TextView tvNum;
        public ImageView ivJia;
    }
}
