/*
 * Binds each contract item of a task. It shows the item's name, a requirement text built as HTML,
 * an example image, an optional standard image, and a nested grid of photo slots run by
 * DoTaskXyGridViewAdapter. Taps at both levels go to one ItemClickListener set by the host, and
 * grid callbacks carry this row's position along with the slot index, so the host gets (row,
 * slot). Each handler calls the listener directly, so setItemClickListener must run before any
 * tap. Every list element is cast to DoTaskXyEntity.ContractItemDtos whatever T is.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.DoTaskXyEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 执行任务
 */
public class DoTaskXyAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    private ItemClickListener itemClickListener;


    /**
     * The Bitmap overload receives a locally saved photo that has already been decoded; the String
     * overload receives an image path. takePic and delPhoto get the row index first and the grid
     * slot second.
     */
    public interface ItemClickListener {
        void showBigPhoto(Bitmap bitmap);

        void showBigPhoto(String imagePath);

        void takePic(int position,int GvPosition);

        void delPhoto(int p,int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @SuppressLint("UseSparseArrays")
    public DoTaskXyAdapter(Context mContext, int res, List<T> result) {
        super(mContext, res, result);
        this.result = result;
        this.mContext = mContext;
        // Loading, an empty URI and a failure all show the same placeholder. RGB_565 stores two
        // bytes per pixel instead of four, and images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)

                .showImageForEmptyUri(R.drawable.moren)

                .showImageOnFail(R.drawable.moren).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true)

                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvName = (TextView)view.findViewById(R.id.list_item_do_task_xy_name);
        viewHolder.tvRequirement = (TextView)view.findViewById(R.id.list_item_do_task_xy_requirement);
        viewHolder.ivSltp = (ImageView)view.findViewById(R.id.list_item_do_task_xy_sltp_iv);
        viewHolder.llBztp = (LinearLayout) view.findViewById(R.id.list_item_do_task_xy_bztp);
        viewHolder.ivBztp = (ImageView)view.findViewById(R.id.list_item_do_task_xy_bztp_iv);
        viewHolder.gridView = (GridView)view.findViewById(R.id.list_item_do_task_xy_gv);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindView(Object holder, final int position, View view) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // This cast throws ClassCastException if the list holds anything other than
        // ContractItemDtos.
        final DoTaskXyEntity.ContractItemDtos entity = (DoTaskXyEntity.ContractItemDtos) result.get(position);

        viewHolder.tvName.setText(entity.name);

        String ev = "";
        // A non-empty evNum must be an integer, or parseInt throws NumberFormatException. "3" asks
        // for a photo of each of the 3 freezers, "0" asks the user to contact the rep, and empty
        // shows only the standard.
        if (!TextUtils.isEmpty(entity.evNum)){
            if(Integer.parseInt(entity.evNum) > 0){
                ev = "满足"+entity.standard+"<br>*您的门店共有<font color='#FF0000'>"+entity.evNum+"</font>台冰柜，请分别对每台冰柜拍照上传。";
            }else{
                ev = "满足"+entity.standard+"<br>*您的门店共有<font color='#FF0000'>"+entity.evNum+"</font>台冰柜，如与实际情况不符，请联系业代确认。";
            }
        }else{
            ev = "满足"+entity.standard;
        }
        // fromHtml turns the markup into a line break and a red count.
        viewHolder.tvRequirement.setText(Html.fromHtml(ev));
        ImageLoader.getInstance().displayImage(entity.egImage,viewHolder.ivSltp,imageOptions);
        viewHolder.ivSltp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.showBigPhoto(entity.egImage);
            }
        });

        // With no standard image the block is hidden but still takes its space.
        if(TextUtils.isEmpty(entity.standardImage)){
            viewHolder.llBztp.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.llBztp.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.standardImage,viewHolder.ivBztp,imageOptions);
            viewHolder.ivBztp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.showBigPhoto(entity.standardImage);
                }
            });
        }

        // Each bind builds a new grid adapter over this item's picDtosList. The final position
        // captured here lets the grid callbacks below name this row.
        DoTaskXyGridViewAdapter adapter = new DoTaskXyGridViewAdapter(mContext,entity.picDtosList);
        viewHolder.gridView.setAdapter(adapter);
        adapter.setItemClickListener(new DoTaskXyGridViewAdapter.ItemClickListener() {
            @Override
            public void showBigPhotoPath(String imagePath){
                // A locally saved photo is decoded from its file path and sent through the Bitmap
                // overload.
                itemClickListener.showBigPhoto(UiUtils.getBitmapFromCamer(imagePath));
            }

            @Override
            public void showBigPhoto(String imagePath) {
                itemClickListener.showBigPhoto(imagePath);
            }

            @Override
            public void delPhoto(int gvPosition) {
                itemClickListener.delPhoto(position,gvPosition);
            }

            @Override
            public void takePic(int gvPosition) {
                itemClickListener.takePic(position,gvPosition);
            }
        });
    }


    private class ViewHolder {
        public TextView tvName;
        public TextView tvRequirement;
        public ImageView ivSltp;
        public LinearLayout llBztp;
        public ImageView ivBztp;
        public GridView gridView;
    }
}
