/*
 * Feeds a two-level expandable list of sales. Each group is a MySalesEntity.MySales whose brand is
 * shown as the header, and its data list supplies the child rows. Child rows inflate
 * sales_product_items and fill it the same way SalesChildAdapter does, loading images through the
 * ImageLoader singleton with one DisplayImageOptions built in the constructor. Group and child
 * views are recycled through holders stored in the view tag.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MySalesEntity;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SalesProductAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Kept by reference and read on every count and bind call. Each group's data list must be
     * non-null because its size and elements are read directly.
     */
    private List<MySalesEntity.MySales> mList;
    private ImageLoader imageLoader;
    //图片加载配制
    private DisplayImageOptions imageOptions;
    private SalesChildAdapter<MySalesEntity.MySalesData> adapter;
    private MyListView myListView;
    private List<MySalesEntity.MySalesData> detailsList;

    public SalesProductAdapter(Context context, List<MySalesEntity.MySales> mList) {
        this.mContext = context;
        this.mList = mList;
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty data list gives a group header with no child rows.
        return mList.get(groupPosition).data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is handed out. getGroupView reads mList directly instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reports false because the ids are positions, which change whenever items are added or
        // removed.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The holder is built only when a fresh view is inflated. Recycled views reuse the holder
        // saved in their tag, which avoids repeated findViewById calls.
        if (null == convertView) {
            holder = new GroupHolder();
            // Passing parent with attachToRoot false gives the view correct layout params and
            // leaves attaching it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_product_name_items, parent, false);
            holder.groupText = (TextView) convertView.findViewById(R.id.pro_name_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();

        }
        MySalesEntity.MySales group = mList.get(groupPosition);
        holder.groupText.setText(group.brand);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (null == convertView) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_product_items, parent, false);
            holder.productImage = (ImageView) convertView.findViewById(R.id.product_icon);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.saleMoney = (TextView) convertView.findViewById(R.id.sale_money);
            holder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Reads the child from the group's data list at the same indexes used by getChildrenCount
        // and getChild.
        MySalesEntity.MySalesData salesList = mList.get(groupPosition).data.get(childPosition);
        imageLoader.displayImage(salesList.picture, holder.productImage, imageOptions);
        // Same name format as SalesChildAdapter: brand in 【】 followed by taste, packing and spec.
        holder.productName.setText("【" + salesList.brand + "】" + salesList.taste + salesList.packing + salesList.spec);
        holder.saleMoney.setText("¥" + salesList.totalPrice);
        holder.saleCount.setText(salesList.saleAmount);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are reported as not selectable, so the list treats them as display only.
        return false;
    }

    class GroupHolder {
        public TextView groupText;
    }

    class ChildHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView saleMoney;
        public TextView saleCount;
    }
}
