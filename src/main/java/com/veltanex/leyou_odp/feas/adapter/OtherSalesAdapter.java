/*
 * Feeds an ExpandableListView of product groups: each group row shows a MyOtherSales name, and
 * each child row shows one OtherSalesData from that group's tallyProductListDto. Group and child
 * rows are recycled through holders kept in the view tag, so every bind rewrites the text, the
 * image and the add button's visibility. Tapping a child row opens AddSalesDetails with the item
 * id and the string given at construction. Tapping its add button hands the item object to an
 * AddSalesListener set from outside.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.AddSalesDetails;
import com.veltanex.leyou_odp.feas.response.MyOtherSalesEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 添加销售产品品名适配器
 */

public class OtherSalesAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Groups in display order. Each group's tallyProductListDto must be non-null, because child
     * counts and lookups read it directly.
     */
    private List<MyOtherSalesEntity.MyOtherSales> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Passed on unchanged as the "monthP" extra whenever a child row opens AddSalesDetails.
     */
    private String mPosition;
    private MyListView myListView;

    /**
     * Receives the child's data object, not its position, when its add button is tapped.
     */
    public interface AddSalesListener {
        public void addSalesClick(MyOtherSalesEntity.OtherSalesData salesDetail);
    }

    private AddSalesListener addSalesListener;

    /**
     * May be called at any time, since the add button reads this field only at click time; while
     * it is null, a tap does nothing.
     */
    public void setAddSalesListener(AddSalesListener addSalesListener) {
        this.addSalesListener = addSalesListener;
    }

    /**
     * The context must be an Activity, because child row clicks cast it to Activity to start
     * AddSalesDetails.
     */
    public OtherSalesAdapter(Context context, List<MyOtherSalesEntity.MyOtherSales> mList, String mPosition) {
        this.mContext = context;
        this.mList = mList;
        this.mPosition = mPosition;
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed images all fall back to commodity_ic. RGB_565 uses 2 bytes
        // per pixel instead of 4, and IN_SAMPLE_INT decodes downsampled by a whole-number factor
        // to save memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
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
        return mList.get(groupPosition).tallyProductListDto.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).tallyProductListDto.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A new row inflates the layout and caches its TextView in a GroupHolder tag. A recycled
        // row reuses that holder, so only the text is rebound.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_product_name_items, parent, false);
            holder.groupText = (TextView) convertView.findViewById(R.id.pro_name_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.groupText.setText(mList.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;

        // Same holder pattern as the group rows: the six lookups happen once per inflated view,
        // and recycled views read them back from the tag.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.other_sale_product_items, parent, false);
            holder.productImage = (ImageView) convertView.findViewById(R.id.product_icon);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productNorms = (TextView) convertView.findViewById(R.id.product_norms);
            holder.addSale = (TextView) convertView.findViewById(R.id.add_sale);
            holder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final MyOtherSalesEntity.OtherSalesData mySalesData = mList.get(groupPosition).tallyProductListDto.get(childPosition);

        ImageLoader.getInstance().displayImage(mySalesData.picture, holder.productImage, imageOptions);
        // Builds the title as the brand in brackets followed by taste and packing. For example,
        // brand "A", taste "B" and packing "C" give "【A】BC".
        holder.productName.setText("【" + mySalesData.brand + "】" + mySalesData.taste + mySalesData.packing);
        holder.productNorms.setText(mySalesData.spec);

        // Formats otherAmount into the sale_count string and passes it, the common_text_red color
        // and 3 to UiUtils.textSpanColor.
        UiUtils.textSpanColor(holder.saleCount, String.format(mContext.getString(R.string.sale_count), mySalesData.otherAmount), ContextCompat.getColor(mContext, R.color.common_text_red), 3);

        // Both branches set visibility, so a recycled row never keeps the add button state of an
        // earlier item.
        if(mySalesData.isEdit) {
            holder.addSale.setVisibility(View.VISIBLE);
        }else {
            holder.addSale.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row's clicks always refer to the
        // item bound last. This one uses the item captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddSalesDetails.class);
                intent.putExtra("id", mySalesData.id);
                intent.putExtra("monthP", mPosition);
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });

        holder.addSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addSalesListener != null){
                    // Looks the child up again in mList at click time instead of using the
                    // captured mySalesData.
                    addSalesListener.addSalesClick(mList.get(groupPosition).tallyProductListDto.get(childPosition));
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from treating child taps as selections. Clicks are left
        // to the row and button listeners set in getChildView.
        return false;
    }

    /**
     * Caches the group row's text view in the row's tag.
     */
    class GroupHolder {
        public TextView groupText;
    }

    /**
     * Caches a child row's views in its tag, so recycled rows skip findViewById.
     */
    class ChildHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productNorms;
        public TextView addSale;
        public TextView saleCount;
        public LinearLayout itemLayout;
        public MyListView myListView;
    }
}
