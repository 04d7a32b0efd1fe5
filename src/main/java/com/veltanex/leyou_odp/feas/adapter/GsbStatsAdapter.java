/*
 * Binds a list of GsbStats records into rows of the gsb_stats_items layout through
 * BaseCommonAdapter's holder pattern: createViewHolder looks up the row's views once, and bindView
 * fills them for each position. Each row shows up to two title and value pairs taken from the
 * record's rebGsbOdpDto list, with the values coloured common_red. Tapping either of the row's two
 * layouts calls intentDetail, which opens GeneralSubActivity on a detail screen with a tab index
 * and the record's four finish-time bounds. The Context given to the constructor must be an
 * Activity, because both the colour lookup and the navigation use it.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.fragment.GsbStatsDetailFragment;
import com.veltanex.leyou_odp.feas.response.GsbStatsEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class GsbStatsAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * bindView reads items from this list by position, so each element must be a
     * GsbStatsEntity.GsbStats or the cast there fails.
     */
    private List<T> result;
    public Context mContext;

    public GsbStatsAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.gsb_stats_items, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.djLayout = convertView.findViewById(R.id.gsb_stats_items_dj_layout);
        holder.cpLayout = convertView.findViewById(R.id.gsb_stats_items_cp_layout);
        holder.priceNameTv = convertView.findViewById(R.id.gsb_stats_items_price_name);
        holder.priceTv = convertView.findViewById(R.id.gsb_stats_items_price);
        holder.numNameTv = convertView.findViewById(R.id.gsb_stats_items_num_name);
        holder.numTv = convertView.findViewById(R.id.gsb_stats_items_num);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        final GsbStatsEntity.GsbStats gsbStats = (GsbStatsEntity.GsbStats) result.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // Only the first two entries are shown: index 0 fills the price pair and index 1 fills the
        // num pair. Further entries are ignored, and a missing entry or value leaves its text blank.
        holder.priceNameTv.setText("");
        holder.priceTv.setText("");
        holder.numNameTv.setText("");
        holder.numTv.setText("");
        if (gsbStats.rebGsbOdpDto != null && gsbStats.rebGsbOdpDto.size() > 0){
            for (int i = 0; i < gsbStats.rebGsbOdpDto.size(); i++){
                if (i == 0){
                    holder.priceNameTv.setText(gsbStats.rebGsbOdpDto.get(i).title);
                    if (!TextUtils.isEmpty(gsbStats.rebGsbOdpDto.get(i).value)){
                        // The span bounds passed are 0 and value.length() - 1, so a five-character
                        // value such as "12.50" gets bounds 0 and 4. The isEmpty guard keeps
                        // length() - 1 from going negative.
                        UiUtils.textSpanColor(holder.priceTv, gsbStats.rebGsbOdpDto.get(i).value, ContextCompat.getColor(mContext, R.color.common_red), 0, gsbStats.rebGsbOdpDto.get(i).value.length() - 1);
                    }
                }else if (i == 1){
                    holder.numNameTv.setText(gsbStats.rebGsbOdpDto.get(i).title);
                    if (!TextUtils.isEmpty(gsbStats.rebGsbOdpDto.get(i).value)){
                        UiUtils.textSpanColor(holder.numTv, gsbStats.rebGsbOdpDto.get(i).value, ContextCompat.getColor(mContext, R.color.common_red), 0, gsbStats.rebGsbOdpDto.get(i).value.length() - 1);
                    }
                }
            }
        }

        // The dj layout opens the detail screen on tab 0 and the cp layout on tab 1. The final
        // gsbStats captured here ties each listener to this row's record, and binding again
        // replaces the listener when the view is reused.
        holder.djLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentDetail(gsbStats, 0);
            }
        });

        holder.cpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentDetail(gsbStats, 1);
            }
        });
    }
    
    /**
     * key_title and key_class tell GeneralSubActivity which title and fragment class to show, and
     * which_tab carries the tab index i. Both the DJ and the CP start and end finish times are
     * passed whichever tab was tapped, and each one is logged as it is added.
     */
    private void intentDetail(GsbStatsEntity.GsbStats gsbStats, int i){
        Intent intent = new Intent(mContext, GeneralSubActivity.class);
        intent.putExtra("key_title", mContext.getString(R.string.gsb_stats_type));
        intent.putExtra("key_class", GsbStatsDetailFragment.class.getName());
        intent.putExtra("which_tab", i);
        intent.putExtra("sFinishTimeDJ", gsbStats.sFinishTimeDJ);
        D.loge("com.veltanex", "sFinishTimeDJ====" + gsbStats.sFinishTimeDJ);
        intent.putExtra("eFinishTimeDJ", gsbStats.eFinishTimeDJ);
        D.loge("com.veltanex", "eFinishTimeDJ====" + gsbStats.eFinishTimeDJ);
        intent.putExtra("sFinishTimeCP", gsbStats.sFinishTimeCP);
        D.loge("com.veltanex", "sFinishTimeCP====" + gsbStats.sFinishTimeCP);
        intent.putExtra("eFinishTimeCP", gsbStats.eFinishTimeCP);
        D.loge("com.veltanex", "eFinishTimeCP====" + gsbStats.eFinishTimeCP);
        // The cast requires mContext to be an Activity; any other Context makes the click throw
        // ClassCastException.
        UiUtils.startActivity((Activity) mContext, intent);
    }

    private class ViewHolder {
        private TextView priceNameTv;
        private TextView priceTv;
        private TextView numNameTv;
        private TextView numTv;
        private LinearLayout cpLayout;
        private LinearLayout djLayout;
    }
}
