/*
 * Binds each grade of a task detail to a row with a name, a checkbox, a picture and a red reward
 * amount, and reports checkbox and picture taps to a CallBack by adapter position. The
 * constructor's status and isTray decide where the checked state comes from. The three listed
 * status codes and tray mode use the grade's flag, and every other case uses isSelect. In tray
 * mode, binding a flagged row also reports it through the callback, so setCallBack must be called
 * before the list is shown.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiOdpClerkTaskDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class TaskGradesAdapter extends BaseQuickAdapter<ApiOdpClerkTaskDetailRespEntity.DataBean.TaskGrades, BaseViewHolder> {

    private boolean isCheckable;
    private String status;
    private boolean isTray;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public TaskGradesAdapter(boolean isCheckable, String status, boolean isTray) {
        super(R.layout.item_task_grades_layout);
        this.isCheckable = isCheckable;
        this.status = status;
        this.isTray = isTray;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ApiOdpClerkTaskDetailRespEntity.DataBean.TaskGrades grades) {

        // A new holder is built on every bind, so the view lookups in its constructor run each
        // time a row is bound.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.tvBonusName.setText(grades.gradeTitle);

        if (TextUtils.equals(status, "DSH")) {

            viewHolder.ckBonus.setChecked(grades.flag);

        } else if (TextUtils.equals(status, "HG")) {

            viewHolder.ckBonus.setChecked(grades.flag);

        } else if (TextUtils.equals(status, "BHG")) {

            viewHolder.ckBonus.setChecked(grades.flag);

        } else {
            // Binding a flagged row here calls BonusChoose with true, and it does so again each
            // time the row is rebound, for example after scrolling back.
            if (isTray) {
                viewHolder.ckBonus.setChecked(grades.flag);

                if (grades.flag) {
                    mCallBack.BonusChoose(helper.getAdapterPosition(), grades.flag);
                }

            } else {
                viewHolder.ckBonus.setChecked(grades.isSelect);
            }
        }

        viewHolder.ckBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time rather than captured at bind, so it follows
                // inserts and removals. It is RecyclerView.NO_POSITION (-1) if the row is gone.
                mCallBack.BonusChoose(helper.getAdapterPosition(), ((CheckBox) v).isChecked());

            }
        });

        viewHolder.imgBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.BonusPicClicked(helper.getAdapterPosition());
            }
        });

        PicassoUtils.loadImg(grades.pic, viewHolder.imgBonus);

        viewHolder.tvBonusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name clicks the checkbox, which toggles it and runs its listener
                // above, so both taps report through BonusChoose.
                viewHolder.ckBonus.performClick();
            }
        });

        // This must stay after the setOnClickListener calls, because setting a click listener
        // makes a view clickable again.
        if (!isCheckable) {
            viewHolder.tvBonusName.setClickable(false);
            viewHolder.ckBonus.setClickable(false);
        }

        // With bonusAmt 5 the markup is 奖励：<font color='#ff0000'>5</font>, which Html.fromHtml
        // renders with the amount in red.
        String bonusAmt = "奖励：<font color='#ff0000'>" + grades.bonusAmt + "</font>";

        viewHolder.tvBonusReward.setText(Html.fromHtml(bonusAmt));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBonusName;
        CheckBox ckBonus;
        ImageView imgBonus;
        TextView message;
        TextView tvBonusReward;

        public ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.inventory_text);
            ckBonus = (CheckBox) view.findViewById(R.id.ck_bonus_task);
            tvBonusName = (TextView) view.findViewById(R.id.tv_bonus_task_name);
            imgBonus = (ImageView) view.findViewById(R.id.img_bonus_task);
            tvBonusReward = (TextView) view.findViewById(R.id.tv_bonus_task_reward);
        }
    }

    /**
     * Implemented by the screen that owns the adapter; both methods receive the row's current
     * adapter position.
     */
    public interface CallBack {
        void BonusChoose(int position, boolean isChecked);

        void BonusPicClicked(int position);
    }
}
