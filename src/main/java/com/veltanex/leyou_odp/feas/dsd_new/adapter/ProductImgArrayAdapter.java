/*
 * Adapts a list of image addresses to square image cells for a grid, creating a cell only when
 * none can be reused.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * The product pictures of an order row in a grid: at most three, the row shows a "more" mark
 * for the rest.
 */
public class ProductImgArrayAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> imageList;

    public ProductImgArrayAdapter(Context context, List<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and longer lists are cut to three; for example, five images
        // give three cells.
        return imageList == null ? 0 : Math.min(imageList.size(), 3);
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A reused view is kept as it is. Only a newly made one gets the 60dp square size and the
        // center crop.
        if (convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(mContext);
            int size = UiUtils.dip2px(mContext, 60);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The image loads on every bind, so a reused cell shows the image for its new position.
        PicassoUtils.loadImg(imageList.get(position), iv);
        return iv;
    }
}
