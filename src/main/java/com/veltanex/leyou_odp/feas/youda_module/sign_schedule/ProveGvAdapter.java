/*
 * Shows proof pictures as grid tiles and sends tile taps to listeners that are registered through
 * the setters. A bean with a bitmap gets a filled tile that shows the image and a visible delete
 * icon, and tapping the delete icon reports the tile's position. A bean without a bitmap gets an
 * empty tile, and tapping that tile asks for a new picture. Both listeners are called without a
 * null check, so they must be set before any tile can be clicked.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;

import java.util.List;

public class ProveGvAdapter extends BaseQuickAdapter<MultiCusWhiteListApplyActivity.PicBean,ProveGvAdapter.ViewHolder> {

    private onPicChooseListener picChooseListener;
    private onPicDelListener picDelListener;

    public interface onPicChooseListener{
        void onPicChoose();
    }

    public void setOnPicChooseListener(onPicChooseListener picChooseListener) {
        this.picChooseListener = picChooseListener;
    }

    public interface onPicDelListener{
        void onPicDel(int position);
    }

    public interface onPicLookListener{
        void onPicDel(MultiCusWhiteListApplyActivity.PicBean bean, ImageView imageView,int position);
    }

    public void setOnPicDelListener(onPicDelListener listener) {
        this.picDelListener = listener;
    }

    public ProveGvAdapter(List<MultiCusWhiteListApplyActivity.PicBean> data) {
        super(R.layout.list_item_prove_gv, data);
    }

    @Override
    protected void convert(ViewHolder helper, MultiCusWhiteListApplyActivity.PicBean picBean) {
        // The bitmap decides the tile's look. Every click handler is set again on each bind, so a
        // recycled view never keeps a handler from the bean it showed earlier.
        if (picBean.bm != null){
            helper.ivSelected.setVisibility(View.VISIBLE);
            helper.ivSelected.setImageBitmap(picBean.bm);
            helper.ivDel.setVisibility(View.VISIBLE);
            helper.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the tile is bound, so
                    // it is still right after items are added or removed.
                    picDelListener.onPicDel(helper.getAdapterPosition());
                }
            });
            // This empty handler replaces the choose handler that a recycled empty tile may have
            // left on this view, so tapping a filled tile does nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            helper.ivSelected.setVisibility(View.GONE);
            // INVISIBLE keeps the icon's space in the layout, so empty and filled tiles keep the
            // same size.
            helper.ivDel.setVisibility(View.INVISIBLE);
            // The delete handler is also attached on empty tiles, where the icon is invisible;
            // filled tiles get theirs above.
            helper.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picDelListener.onPicDel(helper.getAdapterPosition());
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picChooseListener.onPicChoose();
                }
            });
        }

    }

    /**
     * Looks up the image and delete views once for each inflated row, so convert does not have to
     * search for them on every bind.
     */
    public class ViewHolder extends BaseViewHolder {
        private final ImageView ivSelected;
        private final ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ivSelected = (ImageView) view.findViewById(R.id.prove_img);
            ivDel = (ImageView) view.findViewById(R.id.prove_img_del);
        }
    }
}
