/*
 * RecyclerView adapter that lists a task's bonus options, one BonuseDtoBean per row. Each row
 * shows an image, the gear condition text, a checkbox taken from isSelect, and a nested ListView
 * backed by TaskBonusListAdapter over multiBonus. Taps on the image and the checkbox are forwarded
 * to CallBack with the position, and a tap on the text clicks the checkbox. The adapter never
 * changes isSelect itself. isCheckable hides the checkboxes, and isTryAgain locks selection. Each
 * row's measured height is written into the static itemHeight before it is drawn.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BonusTaskAdapter<T> extends RecyclerView.Adapter {
    private List<T> bonusList;
    private DisplayImageOptions optionsThumbNail;//图片配制
    /**
     * Static, so it is shared by all instances and overwritten by whichever row was drawn last; it
     * stays 0 until a row has been measured.
     */
    public static int itemHeight;
    private Activity mContext;
    private boolean isCheckable;
    private boolean isTryAgain;
    private CallBack mCallBack;

    /**
     * Must be set before any row is tapped, because the click handlers call mCallBack directly.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        void BonusPicClicked(int position);

        void BonusChoose(int position, boolean isChecked);
    }

    /**
     * list elements must be TaskDetailEntity.ResultBean.BonuseDtoBean, because onBindViewHolder
     * casts them to that type.
     */
    public BonusTaskAdapter(Activity context, List<T> list, boolean isCheckable, boolean isTryAgain) {
        this.bonusList = list;
        this.mContext = context;
        this.isCheckable = true;
        this.isCheckable = isCheckable;
        this.isTryAgain = isTryAgain;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bonus_task_item, parent, false);
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)           //设置图片的解码类型
                .cacheInMemory(true)                           //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                             //设置下载的图片是否缓存在SD卡中
                .build();

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        TaskDetailEntity.ResultBean.BonuseDtoBean bonusDto = (TaskDetailEntity.ResultBean.BonuseDtoBean) bonusList.get(position);

        ImageLoader.getInstance().displayImage(bonusDto.eg, holder.imgBonus);
        holder.tvBonusName.setText(bonusDto.gearCondition);
        // The state is set before the listener is attached, and the box uses a click listener
        // rather than a change listener, so restoring the state does not report a choice.
        holder.ckBonus.setChecked(bonusDto.isSelect);
        holder.ckBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so this is the
                // new state.
                boolean isChecked = ((CheckBox) v).isChecked();
                mCallBack.BonusChoose(position, isChecked);
            }
        });

        holder.imgBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.BonusPicClicked(position);
            }
        });


        holder.tvBonusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and runs its listener, so a tap on the text
                // does the same as a tap on the box.
                holder.ckBonus.performClick();
            }
        });

        if (!isCheckable) {
            holder.ckBonus.setVisibility(View.GONE);
        }

        // Retry mode locks selection and dims unselected rows to half opacity; the alpha is only
        // reset in retry mode, which matters only if isTryAgain varies.
        if (isTryAgain){
            // This must come after setOnClickListener, because setting a click listener makes a
            // view clickable again.
            holder.tvBonusName.setClickable(false);
            holder.ckBonus.setClickable(false);

            if (!bonusDto.isSelect){
                holder.llBonusTitleView.setAlpha((float) 0.5);
            } else {
                holder.llBonusTitleView.setAlpha(1f);
            }
        }

        //里层三级奖励正负合并列表布局
        TaskBonusListAdapter bonusListAdapter = new TaskBonusListAdapter(mContext, bonusDto.multiBonus);
        // A new inner adapter is built on every bind and replaces the one held by the recycled
        // ListView.
        holder.lvBonusListInTaskLevel.setAdapter(bonusListAdapter);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return (bonusList != null && bonusList.size() > 0) ? bonusList.size() : 0;
    }


    public int getItemHeight() {
        return itemHeight;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBonus;//奖励图片
        TextView tvBonusName;//奖励内容
        CheckBox ckBonus;//checkbox奖励选择
        View llBonusTitleView;//奖励自定义title
        View llBonusTitleViewShadow;
        TextView tvBonusProduct;
        ListView lvBonusListInTaskLevel;//里层三级奖励列表


        public ViewHolder(View view) {
            super(view);

            imgBonus = view.findViewById(R.id.img_bonus_task);
            tvBonusName = view.findViewById(R.id.tv_bonus_task_name);
            ckBonus = view.findViewById(R.id.ck_bonus_task);
            llBonusTitleView = view.findViewById(R.id.ll_bonus_item_titleview);
            lvBonusListInTaskLevel = view.findViewById(R.id.lv_bonus_in_task_levels);
            // The listener stays registered and returns true so drawing continues; it refreshes
            // itemHeight before every draw of this row.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = view.getMeasuredHeight();// 获取item的高度
                    return true;
                }
            });

        }
    }
}
