/*
 * Builds the chips of a tab picker for a flow layout from a string array. The chip at chosenPos
 * gets red text on a light red pill, and every other chip gets gray text on a light gray pill. The
 * selection is fixed when the adapter is created, and the class offers no way to change it.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;

public class CouponTabPopFlowLayoutAdapter extends FlowLayoutAdapter {
    private String[] tabStr;
    /**
     * Layout resource for each chip; it must contain a TextView with id tv_content.
     */
    private int lauoutId;
    private Context mContext;
    private int chosenPos;/*选中的位置*/

    public CouponTabPopFlowLayoutAdapter(Context context, String[]  tabStr, int lauoutId, int chosenPos) {
        this.tabStr = tabStr;
        this.lauoutId = lauoutId;
        this.mContext = context;
        this.chosenPos = chosenPos;

    }


    @Override
    protected View createView(Context context, FlowTagLayout parent, int position) {
        // Inflated with no parent, so the root's layout params are not applied by the inflater.
        View view = View.inflate(context, lauoutId, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        tvContent.setText(tabStr[position]);
        // A chosenPos outside 0..length-1 (for example -1) matches no position, so every chip is
        // drawn gray.
        if (position == chosenPos) {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            tvContent.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_light_red);

        } else {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            tvContent.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_gray_light);
        }

        return view;
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items, so createView and getItem, which index tabStr without a
        // check, are not reached.
        return tabStr == null ? 0 : tabStr.length;
    }

    @Override
    public Object getItem(int position) {
        return tabStr[position];
    }

}
