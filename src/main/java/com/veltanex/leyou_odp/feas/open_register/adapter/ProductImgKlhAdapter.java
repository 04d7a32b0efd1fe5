/*
 * Feeds the product pictures of one order into a grid, loading each URL through PicassoUtils into
 * a recycled image cell, and caps the grid at the first three pictures.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInOrdersListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class ProductImgKlhAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null; getCount calls size() on it.
     */
    private List<MiniClerkCashInOrdersListRespEntity.DataBean.OrderProPicDtosBean> result;

    public ProductImgKlhAdapter(Context mContext, List<MiniClerkCashInOrdersListRespEntity.DataBean.OrderProPicDtosBean> result) {
        this.mContext = mContext;
        this.result = result;
    }


    @Override
    public int getCount() {
        // Caps the cell count: five pictures give three cells, two give two, so getView is only
        // asked for positions below three.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh cell is inflated and its holder stored as the tag; a recycled cell takes the
        // holder back from its tag and skips the lookup.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_product_img, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        String url = result.get(position).picture;
        PicassoUtils.loadImg(url, viewHolder.productImg);
        return convertView;
    }

    public class ViewHolder {
        public ImageView productImg;

        public ViewHolder(View view) {
            this.productImg = (ImageView) view.findViewById(R.id.product_img);
        }
    }
}
