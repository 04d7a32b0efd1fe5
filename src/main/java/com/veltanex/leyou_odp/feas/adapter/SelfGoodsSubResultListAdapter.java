/*
 * Fills list rows with a submitted goods item's picture, name and spec, and opens a detail screen
 * for the tapped item. It plugs into BaseCommonAdapter's two hooks. createViewHolder looks up the
 * three views once per row view. bindView then reads the item at that position from result and
 * fills those views.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.goood_submit.SelfGoodSubmitResultDetailActivity;
import com.veltanex.leyou_odp.feas.response.SelfGoodsSubResultListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class SelfGoodsSubResultListAdapter<T> extends BaseCommonAdapter<SelfGoodsSubResultListRespEntity.DataBean> {


    /**
     * Same list reference that is passed to super; bindView reads items from it by position.
     */
    private final List<SelfGoodsSubResultListRespEntity.DataBean> result;

    public SelfGoodsSubResultListAdapter(Context mContext, int mLayoutId, List<SelfGoodsSubResultListRespEntity.DataBean> result) {
        super(mContext, mLayoutId, result);
        this.result = result;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivGoodPic = (ImageView) convertView.findViewById(R.id.iv_good_pic);
        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_goods_name);
        viewHolder.tvSpec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
        return viewHolder;
    }

    private class ViewHolder{
        public ImageView ivGoodPic;
        public TextView tvTitle;
        public TextView tvSpec;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SelfGoodsSubResultListRespEntity.DataBean entity = result.get(position);

        PicassoUtils.loadImg(entity.imgPath, viewHolder.ivGoodPic, R.mipmap.no_img2);
        viewHolder.tvTitle.setText(entity.goodsName);
        // A null or empty spec shows "(无)" after the label instead of a blank value.
        if(TextUtils.isEmpty(entity.spec)){
            viewHolder.tvSpec.setText("规格：(无)");
        }else {
            viewHolder.tvSpec.setText("规格：" + entity.spec);
        }

        // The listener is replaced on each bind so a reused row view opens the item now bound to
        // it. The entity travels in the Intent under "entity", which compiles only if DataBean is
        // Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelfGoodSubmitResultDetailActivity.class);
                intent.putExtra("entity", entity);
                mContext.startActivity(intent);
            }
        });
    }
}
