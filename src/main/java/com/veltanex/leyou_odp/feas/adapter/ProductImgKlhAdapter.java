/*
 * Shows up to three image URLs from a list of strings. Each URL is loaded through PicassoUtils
 * into a list_item_product_img cell, and the cell's holder is kept in its tag for reuse.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class ProductImgKlhAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> result;

    public ProductImgKlhAdapter(Context context,List<String> result){
        this.mContext = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        // Caps the count at three: five URLs give three cells, and two give two. The list must be
        // non-null.
        return Math.min(result.size(), 3);
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
        ViewHolder holder;
        if(convertView == null){
            // Inflates without a parent and stores the new holder in the tag, so a recycled view
            // skips the lookup.
            convertView = View.inflate(mContext, R.layout.list_item_product_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Passes the URL at this position and the cell's image view to PicassoUtils.loadImg on
        // every bind, whether the cell is new or recycled.
        PicassoUtils.loadImg(result.get(position), holder.productImg);

        return convertView;
    }

    public class ViewHolder {
        public ImageView productImg;

        /**
         * Finds the image view once per inflated cell.
         */
        public ViewHolder(View view){
            productImg = (ImageView) view.findViewById(R.id.product_img);
        }
    }
}
