/*
 * Builds chips for a usage-status filter from a string array. Every chip gets the same white pill
 * background, so the chosen one stands out only by its text color. chosenPos is fixed at
 * construction, and an out-of-range value leaves all chips gray.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;

public class CouponUseStatusFlowLayoutAdapter extends FlowLayoutAdapter {

    private String[] tabStr;
    private int lauoutId;
    private Context mContext;
    private int chosenPos;/*抵用状态选择的位置*/

    public CouponUseStatusFlowLayoutAdapter(Context context, String[]  tabStr, int lauoutId, int chosenPos) {
        this.tabStr = tabStr;
        this.lauoutId = lauoutId;
        this.mContext = context;
        this.chosenPos = chosenPos;

    }


    @Override
    protected View createView(Context context, FlowTagLayout parent, int position) {
        View view = View.inflate(context, lauoutId, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        // position must be inside tabStr; getItemCount keeps it in range and returns 0 for a null
        // array.
        tvContent.setText(tabStr[position]);

        // Set for every chip, unlike the tab adapter, which swaps backgrounds by selection.
        tvContent.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_white);

        // Only the text color marks the selection: comment_text_color when chosen, gray_666666
        // otherwise.
        if (position == chosenPos) {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));

        } else {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
        }

        return view;
    }

    @Override
    public int getItemCount() {
        return tabStr == null ? 0 : tabStr.length;
    }

    @Override
    public Object getItem(int position) {
        return tabStr[position];
    }
}
