/*
 * Shows products in an expandable list: each group is an AllProduct headed by its packing text,
 * and its children are the ProductData entries in its data list. Each child row loads its picture
 * through ImageLoader with shared placeholder options and shows brand, taste, packing, spec and a
 * shelf button. The button's label, colours and tag depend on whether status is "U". Tapping the
 * row opens ProductDetailsActivity. Tapping the button reports productId, odpProId and both
 * positions to the TextBtnClickListener, with the up or down callback chosen by the tag set at
 * bind time.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.ProductDetailsActivity;
import com.veltanex.leyou_odp.feas.response.AllProductEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AllProductAdapter extends BaseExpandableListAdapter {

    private MyListView myListView;

    private List<AllProductEntity.ProductData> productDatas;
    /**
     * Groups in display order; the list is held by reference, so the counts and rows follow
     * whatever it holds when the list asks.
     */
    private List<AllProductEntity.AllProduct> allProducts;

    private Context mContext;
    private ImageLoader imageLoader;

    /**
     * Every load state uses the commodity_ic placeholder; RGB_565 uses two bytes per pixel, and
     * in-sample scaling shrinks large pictures. Results are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;
    private String status;
    private TextBtnClickListener mBtnClickListener;

    /**
     * Tag values stored on the shelf button; the click handler switches on them to pick the
     * callback.
     */
    private static final int UP = 0X01;
    private static final int DOWN = 0X02;


    public void setTextBtnClickListener(TextBtnClickListener listener) {
        this.mBtnClickListener = listener;
    }

    /**
     * The display options are built once here and shared by every child row.
     */
    public AllProductAdapter(Context mContext, List<AllProductEntity.AllProduct> allProducts, String mark) {
        this.mContext = mContext;
        this.allProducts = allProducts;
        this.imageLoader = ImageLoader.getInstance();
        this.status = mark;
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
        return allProducts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's data list must be non-null, since its size is the child count.
        return allProducts.get(groupPosition).data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return allProducts.get(groupPosition).data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the list changes, and hasStableIds returns
        // false.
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
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_group_items, parent, false);
            groupHolder.groupText = (TextView) convertView.findViewById(R.id.pro_name_text);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.groupText.setText(allProducts.get(groupPosition).packing);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_product_child_items, parent, false);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.product_icon);
            viewHolder.status_icon = (ImageView) convertView.findViewById(R.id.status_icon);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productNorms = (TextView) convertView.findViewById(R.id.product_norms);
            viewHolder.productStatusBtn = (TextView) convertView.findViewById(R.id.product_status);
            viewHolder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
            viewHolder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.items_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildHolder) convertView.getTag();
        }
        final AllProductEntity.ProductData productData = allProducts.get(groupPosition).data.get(childPosition);
        // The picture loads asynchronously, and the placeholder stays until it arrives or fails.
        ImageLoader.getInstance().displayImage(productData.picture, viewHolder.productImage, imageOptions);
        // For example, brand "A", taste "B" and packing "C" give "【A】BC".
        viewHolder.productName.setText("【" + productData.brand + "】" + productData.taste + productData.packing);
        viewHolder.productNorms.setText(productData.spec);

        // Status "U" gives the off_the_shelf label in gray, hides the status icon while keeping
        // its space, and tags the button DOWN. Any other status gives the_shelves in red, shows
        // the icon and tags it UP.
        if (TextUtils.equals(productData.status, "U")) {
            viewHolder.productStatusBtn.setText(mContext.getString(R.string.off_the_shelf));
            viewHolder.productStatusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
            viewHolder.productStatusBtn.setBackgroundResource(R.drawable.common_round_gray_bg);
            viewHolder.status_icon.setVisibility(View.INVISIBLE);
            viewHolder.productStatusBtn.setTag(DOWN);
        } else {
            viewHolder.productStatusBtn.setText(mContext.getString(R.string.the_shelves));
            viewHolder.productStatusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            viewHolder.productStatusBtn.setBackgroundResource(R.drawable.bg_submit_red);
            viewHolder.status_icon.setVisibility(View.VISIBLE);
            viewHolder.productStatusBtn.setTag(UP);
        }

        viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("pro_id", productData.productId);
                intent.putExtra("status", productData.status);
                // mContext must be an Activity, or this cast throws ClassCastException.
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });
        // A final copy so the anonymous listener can read the holder.
        final ChildHolder holder = viewHolder;
        viewHolder.productStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag read at click time was set in this bind, so the callback matches the
                // status this row last showed.
                int tag = (int) holder.productStatusBtn.getTag();
                switch (tag) {
                    case UP:
                        if (mBtnClickListener != null) {
                            // productId and odpProId are read from allProducts at click time,
                            // using the positions captured at bind time.
                            mBtnClickListener.upClickListener(
                                    allProducts.get(groupPosition).data.get(childPosition).productId,
                                    allProducts.get(groupPosition).data.get(childPosition).odpProId,
                                    groupPosition, childPosition);
                        }
                        break;
                    case DOWN:
                        if (mBtnClickListener != null) {
                            mBtnClickListener.downClickListener(
                                    allProducts.get(groupPosition).data.get(childPosition).productId,
                                    allProducts.get(groupPosition).data.get(childPosition).odpProId,
                                    groupPosition, childPosition);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; the row and the button each handle their
        // own clicks.
        return false;
    }

    class GroupHolder {

        public TextView groupText;
    }

    class ChildHolder {

        public ImageView productImage, status_icon;
        public TextView productName;
        public TextView productNorms;
        public TextView productStatusBtn;
        public TextView saleCount;
        public MyListView myListView;
        public LinearLayout itemsLayout;
    }

    /**
     * zch receives productId and odp receives odpProId; the positions are the group and child
     * indexes.
     */
    public interface TextBtnClickListener {

        void upClickListener(String zch, String odp, int parentPosition, int childPosition);

        void downClickListener(String zch, String odp, int parentPosition, int childPosition);
    }
}
