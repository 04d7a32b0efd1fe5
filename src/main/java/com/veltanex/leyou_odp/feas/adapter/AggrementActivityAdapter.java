/*
 * RecyclerView adapter that lists agreement entries by their label. It keeps a raw List whose
 * items are cast to AggrementEntity.ConList when bound, and stores a pdfPath value passed in
 * through the constructor.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.AggrementEntity;

import java.util.List;

public class AggrementActivityAdapter extends RecyclerView.Adapter {

    /**
     * Raw list: every element must be an AggrementEntity.ConList, or onBindViewHolder throws
     * ClassCastException.
     */
    private List list;
    private Context mContext;
    public String pdfPath;

    public AggrementActivityAdapter(Context mContext, List data, String pdfPath) {
        this.mContext = mContext;
        list = data;
        this.pdfPath = pdfPath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_aggrement_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;
        // The position indexes the list directly, so the list must not shrink without the adapter
        // being notified.
        AggrementEntity.ConList item = (AggrementEntity.ConList) list.get(position);
        viewholder.textView.setText(item.label);
        viewholder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never reached for it.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout layout;

        /**
         * View lookups run once per created holder and are reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.list_item_aggrement_activity_tv);
            layout = (LinearLayout) itemView.findViewById(R.id.list_item_aggrement_activity_layout);
        }
    }
}
