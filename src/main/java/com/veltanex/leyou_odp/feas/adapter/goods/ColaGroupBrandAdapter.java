/*
 * Binds brand entries into list rows. Each row shows the entry's packing text with its group
 * count, and rows whose item.isSelect is true are highlighted.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GroupGoodsManageClassRespEntity;

public class ColaGroupBrandAdapter  extends BaseQuickAdapter<GroupGoodsManageClassRespEntity.BrandBean, BaseViewHolder> {

    private Context mContext;

    public ColaGroupBrandAdapter(Context context) {
        super(R.layout.cola_gropu_brand_list_item);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodsManageClassRespEntity.BrandBean item) {
        TextView shapeText = helper.getView(R.id.child_name_shape_text);
        LinearLayout childBrandNameLayout = helper.getView(R.id.child_brand_name_layout);

        // Both branches set the layout background because rows are recycled: a row last bound as
        // selected would otherwise stay white. The marker text is hidden in the else branch, so
        // its red colour is left alone there.
        if (item.isSelect) {
            helper.setVisible(R.id.child_name_shape_text, true);
            childBrandNameLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.common_white));
            shapeText.setTextColor(ContextCompat.getColor(mContext,R.color.comment_text_color_red));
        } else {
            helper.setVisible(R.id.child_name_shape_text, false);
            childBrandNameLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.grey_f7));
        }

        // The label takes two lines. For example, packing "500ml" with groupCount 12 gives
        // "500ml\n(12)".
        helper.setText(R.id.child_name_text,item.packing+"\n("+item.groupCount+")");
    }
}
