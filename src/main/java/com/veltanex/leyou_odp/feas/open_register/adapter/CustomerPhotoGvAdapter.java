/*
 * Drives a grid of photo cells for a customer record, one CustomerPhotoEntity per position.
 * createViewHolder finds the photo and delete icons in each cell, and bindView picks what to show
 * from three inputs: an in-memory bitmap, a stored picPath and the isShowDel flag. Taps are not
 * handled here; each click is forwarded to the ItemClickListener set from outside, with the cell
 * position, bitmap or path. The list passed to the constructor is shared with BaseCommonAdapter
 * and read again on each bind.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPhotoEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The type parameter T is only nominal, because bindView casts every element to
 * CustomerPhotoEntity.
 */
public class CustomerPhotoGvAdapter<T> extends BaseCommonAdapter<T> {

	/**
	 * The same list reference handed to the superclass, so changes the caller makes to it show up
	 * on the next bind.
	 */
	private List<T> result;
	/**
	 * When true the grid is editable: empty cells offer a camera tap and filled cells show a
	 * delete icon. When false, cells are view-only unless they hold a bitmap.
	 */
	private boolean isShowDel;
	private Context mContext;
	private DisplayImageOptions imageOptions;

	public CustomerPhotoGvAdapter(Context context, List<T> result,
                                  boolean isShowDel) {
		super(context, R.layout.list_item_task_command_take_pic_detail_gv,
				result);
		this.result = result;
		this.mContext = context;
		this.isShowDel = isShowDel;
		// The add_photo placeholder stands in while loading, for an empty URI and on failure.
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and IN_SAMPLE_INT
		// downsamples by whole-number factors. Results are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.add_photo)
				.showImageForEmptyUri(R.mipmap.add_photo)
				.showImageOnFail(R.mipmap.add_photo)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.cacheInMemory(true).build();

	}

	@Override
	protected Object createViewHolder(View convertView, Object o) {
		ViewHolder holder = new ViewHolder();
		holder.imgTakePic = (ImageView) convertView
				.findViewById(R.id.list_item_task_command_take_pic_detail_gv_take_pic);
		holder.imgTakePicDel = (ImageView) convertView
				.findViewById(R.id.list_item_task_command_take_pic_detail_gv_take_pic_delete);
		return holder;
	}

	@Override
	protected void bindView(Object holder, final int position, View convertView) {
		ViewHolder _holder = (ViewHolder) holder;

		// Throws ClassCastException if the list holds anything other than CustomerPhotoEntity.
		final CustomerPhotoEntity entity = (CustomerPhotoEntity) result
				.get(position);
		// A freshly captured bitmap wins over picPath and is always deletable, whatever isShowDel
		// says.
		if (entity.bitmap != null) {
			_holder.imgTakePic.setImageBitmap(entity.bitmap);
			_holder.imgTakePicDel.setVisibility(View.VISIBLE);
			_holder.imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.showBigPhoto(entity.bitmap);
				}
			});
		} else {
			if (isShowDel) {
				// An empty path in edit mode shows the photo icon, and tapping it asks the
				// listener to capture a picture for this position.
				if (TextUtils.isEmpty(entity.picPath)){
					_holder.imgTakePic.setImageResource(R.mipmap.photo);
					_holder.imgTakePicDel.setVisibility(View.GONE);
					_holder.imgTakePic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemClickListener.takePic(position);
						}
					});
				}else {
					// UiUtils.picPath turns the stored path into the URI that ImageLoader loads,
					// using imageOptions for placeholders and caching.
					ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext,entity.picPath),_holder.imgTakePic,imageOptions);
					_holder.imgTakePicDel.setVisibility(View.VISIBLE);
					_holder.imgTakePic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemClickListener.showBigPhotoPicPath(entity.picPath);
						}
					});
				}
			} else {
				// In view-only mode, an empty path shows the add_photo icon, but a tap still calls
				// showBigPhotoPicPath, passing the empty path.
				if (TextUtils.isEmpty(entity.picPath)){
					_holder.imgTakePic.setImageResource(R.mipmap.add_photo);
				}else {
					ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext,entity.picPath),_holder.imgTakePic,imageOptions);
				}
				_holder.imgTakePicDel.setVisibility(View.GONE);
				_holder.imgTakePic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.showBigPhotoPicPath(entity.picPath);
					}
				});
			}
		}
		// The delete listener is attached to every cell, but it can only be tapped where the icon
		// was made visible above.
		_holder.imgTakePicDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.delPhoto(position);
			}
		});
	}

	/**
	 * The click handlers call this listener without a null check, so it must be set before any
	 * cell is tapped.
	 */
	private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
	// 定义一个接口，目的就是用来传递数据的
	public interface ItemClickListener{
		/**
		 * Positions are the adapter positions captured when the cell was bound.
		 */
		void delPhoto(int position);
		void takePic(int position);
		void showBigPhoto(Bitmap bitmap);
		void showBigPhotoPicPath(String picPath);
	}

	/**
	 * Holds one cell's two image views between createViewHolder and bindView.
	 */
	private class ViewHolder {
		private ImageView imgTakePic;
		private ImageView imgTakePicDel;
	}

}
