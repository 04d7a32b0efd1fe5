/*
 * Shows progress rows for an agreement task. Each TaskListXyEntity.ProgressData gives a title
 * built from name and standard, and a rewardAmt that picks which one of five tier layouts is
 * visible. The goodTimes string given to the constructor chooses between two variants of the
 * second tier layout, ll30True when it parses to 1 and ll30 otherwise. createViewHolder collects
 * the title and six tier layouts, and bindView sets the visibility of five of them.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskListXyEntity;

import java.util.List;

/**
 * 协议任务 任务页面 适配器
 */
public class TaskDetailXyAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;

    private List<T> result;
    /**
     * This is parsed on every bind. A null or empty value defaults to "2", which selects the ll30
     * variant.
     */
    private String goodTimes;



    public TaskDetailXyAdapter(Context context, int layoutId, List<T> datas, String good) {
        super(context, layoutId, datas);
        this.result = datas;
        this.mContext = context;
        this.goodTimes = good;
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.taskTitle = (TextView) convertView.findViewById(R.id.list_item_taskdetail_xy_title);
        holder.ll0 = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_0);
        holder.ll30 = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_30);
        holder.ll30True = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_30_true);
        holder.ll60 = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_60);
        holder.ll80 = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_80);
        holder.ll100 = (LinearLayout) convertView.findViewById(R.id.list_item_taskdetail_xy_100);
        return holder;
    }

    @Override
    protected void bindView(Object holders, int position, View convertView) {
        ViewHolder holder = (ViewHolder) holders;
        TaskListXyEntity.ProgressData entity = (TaskListXyEntity.ProgressData) result.get(position);
        // The title is name and standard joined by fixed text, e.g. "进货满足100箱".
        holder.taskTitle.setText(entity.name + "满足" + entity.standard);
        // rewardAmt serves as an index from 0 to 4, not as an amount. "2" shows ll60, and an empty
        // value becomes 0 and shows ll0. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException, and a number outside 0–4 hides all five layouts.
        int reward = Integer.parseInt(TextUtils.isEmpty(entity.rewardAmt)?"0":entity.rewardAmt);
        int goodtime = Integer.parseInt(TextUtils.isEmpty(goodTimes)?"2":goodTimes);
        // The two arrays differ only at index 1 (ll30True versus ll30). The layout left out of the
        // chosen array has no visibility set here.
        LinearLayout[] lin1 = {holder.ll0,holder.ll30True,holder.ll60,holder.ll80,holder.ll100};
        LinearLayout[] lin2 = {holder.ll0, holder.ll30, holder.ll60, holder.ll80, holder.ll100};
        // Only a goodtime of exactly 1 uses lin1. Any other parsed value, including the default 2,
        // uses lin2.
        if (goodtime==1){
            boolean islin1True = false;
            for (int i = 0; i <lin1.length; i++) {
                // Every layout in the array is set on each bind, so at most one is visible. For
                // example, reward 1 with goodtime 1 shows only ll30True.
                islin1True = reward==i? true:false;
                lin1[i].setVisibility(islin1True? View.VISIBLE : View.GONE);
            }
        }else {
            boolean islin2True = false;
            for (int i = 0; i <lin2.length; i++) {
                islin2True = reward==i? true:false;
                lin2[i].setVisibility(islin2True? View.VISIBLE : View.GONE);
            }
        }


    }

    private class ViewHolder {
        //任务名称
        public TextView taskTitle;
        //按奖励档位显示其中一个
        public LinearLayout ll0;
        public LinearLayout ll30;
        public LinearLayout ll30True;
        public LinearLayout ll60;
        public LinearLayout ll80;
        public LinearLayout ll100;
    }
}
