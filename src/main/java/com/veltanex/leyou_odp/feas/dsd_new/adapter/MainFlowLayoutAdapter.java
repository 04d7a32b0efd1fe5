/*
 * Supplies tag views to a FlowTagLayout. Each tag is inflated from the layout id given to the
 * constructor and shows the string at its position in dataList. The entry at the same position in
 * flagVoList decides whether a red info icon is drawn at the start of the tag.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;

import java.util.List;

public class MainFlowLayoutAdapter extends FlowLayoutAdapter {

    /**
     * Read with dataList's positions, so it must hold at least as many entries as dataList.
     */
    private final List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList;
    private List<String> dataList;
    private int lauoutId;
    private final Context mContext;

    public MainFlowLayoutAdapter(Context context, List<String> list, List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList, int lauoutId) {
        this.dataList = list;
        this.lauoutId = lauoutId;
        this.flagVoList = flagVoList;
        mContext = context;
    }

    @Override
    protected View createView(Context context, FlowTagLayout parent, int position) {
        View view = View.inflate(context, lauoutId, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(dataList.get(position));

        Drawable show = mContext.getResources().getDrawable(R.drawable.icon_info_red);
        // A non-empty type puts the icon on the left; an empty or null type sets no compound
        // drawables.
        if (TextUtils.isEmpty(flagVoList.get(position).type)){
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }else{
            tv.setCompoundDrawablesWithIntrinsicBounds(show,null,null,null);
        }

        return view;
    }

    @Override
    public int getItemCount() {
        // The item count comes from dataList alone.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 10.3dp gives 20.6, plus 0.5 gives 21.1,
     * which the cast truncates to 21.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
