/*
 * Drives the photo rows of a rebate task. Each ZkDisplayServersDtoBean supplies a cue text, an
 * example image URL (eg), and either an uploaded image URL (echoUrl) or a locally held bitmap.
 * Taps are passed to the host through CallBack: the example image asks for an enlarged eg, the
 * upload area asks for an enlarged echoUrl or bitmap or for a new photo, and the delete button
 * asks to remove the photo. Two constructor flags, isClickable and isOutTime, decide whether the
 * upload area shows and which image the example slot displays. Each bind reads the bean fresh, so
 * the host updates echoUrl or bitmap and then refreshes the list.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 返利任务 任务页面 适配器
 */
public class TaskDetailRebateAdapter<T> extends BaseCommonAdapter<T>  {

    private List<T> result;

    /**
     * The constructor always overwrites this with isclick. When false, bindView hides the upload
     * area and shows the uploaded image in the example slot.
     */
    private boolean isClickable = true;

    /**
     * When true, bindView applies this after the isClickable step. It forces the example image to
     * be shown and clickable, with the upload area hidden.
     */
    private boolean isOutTime;

    private DisplayImageOptions optionsThumbNail;

    private Context mContext;

    /**
     * The click handlers call mCallBack without a null check, so setCallBack must be called before
     * any row can be tapped.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    public TaskDetailRebateAdapter(Context context, int layoutId, List<T> datas, boolean isclick, boolean timeout) {
        super(context, layoutId, datas);
        this.result = datas;
        this.isClickable = isclick;
        this.isOutTime = timeout;
        this.mContext = context;
        // no_img2 is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk, and the options are built once for all rows.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2) //  uri为空的图片
                .showImageOnFail(R.drawable.no_img2) // 加载失败的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片的缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565) // 先Bitmap的色彩格式，默认为ARGB_8888(占内存)。RGB_565不含透明通道(alpha)的 ARGB，
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true).build(); // 磁盘缓存
    }

    @Override
    protected Object createViewHolder(final View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.picNameTv = (TextView) convertView.findViewById(R.id.tv_taskdetail_pic_name);
        holder.egNameTv = (TextView) convertView.findViewById(R.id.list_item_taskdetail_eg_name_tv);
        holder.etPhotoImg = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_eg_photo);
        holder.itemsLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_taskdetail_addphoto_layout);
        holder.addPhoto = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_addphoto);
        holder.deletePhoto = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_addphoto_del);
        return holder;
    }

    @Override
    protected void bindView(Object holders, final int position, final View convertView) {
        ViewHolder holder = (ViewHolder) holders;
        final TaskDetailEntity.ZkDisplayServersDtoBean entity = (TaskDetailEntity.ZkDisplayServersDtoBean) result.get(position);

        holder.egNameTv.setText(entity.cue);

        // The example slot always requests the eg URL, with a null bitmap.
        holder.etPhotoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.bigPhotoOnClick(position,entity.eg,null);
            }
        });
        // The priority is echoUrl, then bitmap, then adding a photo. With echoUrl empty and a
        // bitmap set, the call is bigPhotoOnClick(position, "", bitmap). With neither set, the
        // call is addPhotoOnClick(position).
        holder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.echoUrl)) {
                    mCallBack.bigPhotoOnClick(position,entity.echoUrl,null);
                }else if (entity.bitmap!=null){
                    mCallBack.bigPhotoOnClick(position,"",entity.bitmap);
                } else {
                    mCallBack.addPhotoOnClick(position);
                }
            }
        });
        holder.deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.deletePhoto(position);
            }
        });

        // setClickable(false) comes after setOnClickListener, which had made the view clickable,
        // so the example slot stops taking taps. In this mode the slot loads echoUrl instead of
        // eg.
        if (!isClickable) {
            holder.itemsLayout.setVisibility(View.GONE);
            holder.etPhotoImg.setClickable(false);
            ImageLoader.getInstance().displayImage(entity.echoUrl, holder.etPhotoImg,
                    optionsThumbNail);
        } else {
            ImageLoader.getInstance().displayImage(entity.eg, holder.etPhotoImg,
                    optionsThumbNail);
        }
        // Because this runs last, it overrides the block above. For example, isClickable false
        // with isOutTime true ends with eg shown, the slot clickable, and the upload area hidden.
        if (isOutTime){
            holder.etPhotoImg.setClickable(true);
            holder.itemsLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(entity.eg, holder.etPhotoImg,
                    optionsThumbNail);
        }
        // An uploaded URL gets a white background with the image loaded into addPhoto. Otherwise
        // the area shows the add_photo background plus any local bitmap. The delete button is
        // visible only when there is an uploaded URL or a bitmap to remove.
        if (!TextUtils.isEmpty(entity.echoUrl)) {
            holder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            ImageLoader.getInstance().displayImage(entity.echoUrl, holder.addPhoto,
                    optionsThumbNail);
            holder.deletePhoto.setVisibility(View.VISIBLE);
        } else {
            holder.itemsLayout.setBackgroundResource(R.mipmap.add_photo);
            holder.deletePhoto.setVisibility(View.GONE);
            if (entity.bitmap != null) {
                holder.addPhoto.setImageBitmap(entity.bitmap);
                holder.deletePhoto.setVisibility(View.VISIBLE);
            } else {
                // A null bitmap clears any image the view still holds, so an empty entry shows
                // only the add_photo background.
                holder.addPhoto.setImageBitmap(null);
                holder.deletePhoto.setVisibility(View.GONE);
            }
        }
    }

    private class ViewHolder {
        //图片名称
        public TextView picNameTv;
        //示例图片说明
        public TextView egNameTv;
        //示例图片
        public ImageView etPhotoImg;
        //可添加图片
        public RelativeLayout itemsLayout;
        //图片
        public ImageView addPhoto;
        //删除图片按钮
        public ImageView deletePhoto;
    }

    /**
     * For bigPhotoOnClick exactly one source is meaningful: egBitmap is null when a URL is passed,
     * and egUrl is "" when a bitmap is passed.
     */
    public interface CallBack{
        //查看大的实例图片
        void bigPhotoOnClick(int position,String egUrl,Bitmap egBitmap);

        //添加相册
        void addPhotoOnClick(int position);

        //删除相册
        void deletePhoto(int position);
    }
}
