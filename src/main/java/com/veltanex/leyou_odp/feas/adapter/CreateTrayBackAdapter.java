/*
 * Shows tray-return rows in a RecyclerView, each bound from a CreateTrayBackEntity.CreateTrayBack,
 * in one of two modes chosen by isShowEditNum: a read-only count, or an editor whose ivJian, ivJia
 * and etNum controls change the row's trayNum. Every edit writes straight into the entity held in
 * the caller's list and then calls notifyDataSetChanged, so all rows rebind and show the new
 * value. The upper bound of an edit is remainTrayNum plus otiginTrayNum; onBindViewHolder works it
 * out and the click handlers capture it. onCreateViewHolder builds the image options that
 * onBindViewHolder later passes to ImageLoader.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CreateTrayBackEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The type parameter is not enforced. onBindViewHolder casts every element to
 * CreateTrayBackEntity.CreateTrayBack, so a list of any other type fails with ClassCastException
 * at bind time.
 */
public class CreateTrayBackAdapter<T> extends RecyclerView.Adapter {
    /**
     * Cast to Activity whenever a limit message is shown, so in edit mode it must be an Activity.
     */
    Context mContext;
    private int layoutId;
    private List<T> createTrayBackList;
    private boolean isShowEditNum;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before it binds a new holder, so
     * the value is set by the time onBindViewHolder reads it.
     */
    private DisplayImageOptions optionsThumbNail;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void BonusChoose(int currentPosition, boolean isChecked);

        void BonusPicClicked(int clickId);
    }

    public CreateTrayBackAdapter(Context mContext, List<T> createTrayBackList, int layoutId, boolean isShowEditNum) {
        this.createTrayBackList = createTrayBackList;
        this.mContext = mContext;
        this.isShowEditNum = isShowEditNum;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Rebuilt with the same settings for each new holder. tray_default covers loading, an
        // empty URI and a failed load, and RGB_565 stores two bytes per pixel instead of four;
        // images are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tray_default)
                .showImageForEmptyUri(R.drawable.tray_default)
                .showImageOnFail(R.drawable.tray_default).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CreateTrayBackEntity.CreateTrayBack createTrayBack = (CreateTrayBackEntity.CreateTrayBack) createTrayBackList.get(position);
        // Writes the default back into the entity, so the Integer.parseInt calls in the click
        // handlers below never see an empty string.
        if (TextUtils.isEmpty(createTrayBack.remainTrayNum)) {
            createTrayBack.remainTrayNum = "0";
        }
        ImageLoader.getInstance().displayImage(createTrayBack.trayPhoto, viewHolder.img, optionsThumbNail);
        viewHolder.tvName.setText(TextUtils.isEmpty(createTrayBack.trayName) ? "" : createTrayBack.trayName);
        if (isShowEditNum) {
            // num plus remainTrayNum is the most trays the row may return. For example,
            // otiginTrayNum "2" and remainTrayNum "3" give a limit of 5, and an empty
            // otiginTrayNum counts as 0.
            int num = TextUtils.isEmpty(createTrayBack.otiginTrayNum) ? 0 : Integer.parseInt(createTrayBack.otiginTrayNum);
            viewHolder.tvNum.setVisibility(View.VISIBLE);
            viewHolder.llEditNum.setVisibility(View.VISIBLE);
            viewHolder.tvNum.setText("可退:" + createTrayBack.remainTrayNum);
            viewHolder.etNum.setText(!TextUtils.isEmpty(createTrayBack.trayNum) ? createTrayBack.trayNum : "0"); // 托盘数量
            // Opens the UiUtils number-entry dialog, seeded with the current trayNum, unless the
            // limit is 0. The handler is set again on each bind, so a recycled holder acts on the
            // entity at its current position.
            viewHolder.etNum.setOnClickListener(v -> {
                // 如果可退数量+原始数量==0
                if (Integer.parseInt(createTrayBack.remainTrayNum) + num == 0) {
                    UiUtils.showCrouton((Activity) mContext, "暂时没有可退托盘哦");
                } else {
                    UiUtils.etTrayNumSubmit(mContext, TextUtils.isEmpty(createTrayBack.trayNum) ? "0" : createTrayBack.trayNum);
                    // Of the three methods, only the one-argument rightClickListener acts; it
                    // receives the typed text.
                    UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void leftClickListener() {

                        }

                        @Override
                        public void rightClickListener() {

                        }

                        @Override
                        public void rightClickListener(String inputNum) {
                            // Empty input counts as 0. Any other text must be digits, because
                            // Integer.parseInt throws on anything else.
                            if (TextUtils.isEmpty(inputNum)) {
                                inputNum = "0";
                            }
                            int totalNum = Integer.parseInt(createTrayBack.remainTrayNum) + num;
                            // Input at or above the limit is clamped to the limit and the message
                            // is shown. With a limit of 5, typing 7 or 5 both store "5", while
                            // typing 3 stores "3" with no message.
                            if (Integer.parseInt(inputNum) >= totalNum) {
                                UiUtils.showCrouton((Activity) mContext, "只能退订" + totalNum + "个托盘哦");
                                createTrayBack.trayNum = String.valueOf(totalNum);
                                notifyDataSetChanged();
                                return;
                            }
                            // Reparsing drops leading zeros, so "03" is stored as "3".
                            createTrayBack.trayNum = Integer.parseInt(TextUtils.isEmpty(inputNum) ? "0" : inputNum) + "";
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // Lowers trayNum by one but never below 0; an empty trayNum is read as 0.
            viewHolder.ivJian.setOnClickListener(v -> {
                int currentNum = Integer.parseInt(TextUtils.isEmpty(createTrayBack.trayNum) ? "0" : createTrayBack.trayNum);
                if (currentNum > 0) {
                    currentNum--;
                    createTrayBack.trayNum = currentNum + "";
                } else {
                    createTrayBack.trayNum = "0";
                }
                notifyDataSetChanged();
            });
            viewHolder.ivJia.setOnClickListener(v -> {
                int currentNum = Integer.parseInt(TextUtils.isEmpty(createTrayBack.trayNum) ? "0" : createTrayBack.trayNum);
                // With remainTrayNum "3" and num 2 the limit is 5. A trayNum of 4 becomes "5", and
                // a further tap at 5 shows the message and changes nothing.
                if (Integer.parseInt(createTrayBack.remainTrayNum) + num == 0) {
                    UiUtils.showCrouton((Activity) mContext, "暂时没有可退托盘哦");
                } else {
                    if (currentNum >= Integer.parseInt(createTrayBack.remainTrayNum) + num) {
                        UiUtils.showCrouton((Activity) mContext, "只能退订" + (Integer.parseInt(createTrayBack.remainTrayNum) + num) + "个托盘哦");
                        return;
                    }
                    currentNum++;
                    createTrayBack.trayNum = currentNum + "";
                    notifyDataSetChanged();
                }
            });
        } else {
            // Read-only mode reuses tvNum for the stored trayNum and hides the editing row; no
            // click handlers are attached in this branch.
            viewHolder.tvNum.setVisibility(View.VISIBLE);
            viewHolder.llEditNum.setVisibility(View.GONE);
            viewHolder.tvNum.setText(!TextUtils.isEmpty(createTrayBack.trayNum) ? createTrayBack.trayNum : "0"); // 托盘数量
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as for an empty one.
        return createTrayBackList != null && createTrayBackList.size() > 0 ? createTrayBackList.size() : 0;
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 托盘图
        ImageView img;
        // 托盘名字
        TextView tvName;
        // 可退/已退托盘数量
        TextView tvNum;
        // 可编辑退订托盘数量view。整体
        LinearLayout llEditNum;
        // 可编辑减少
        ImageView ivJian;
        // 要退订托盘数量
        TextView etNum;
        // 可编辑增加
        ImageView ivJia;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.list_item_create_tray_back_img);
            tvName = itemView.findViewById(R.id.list_item_create_tray_back_name);
            tvNum = itemView.findViewById(R.id.list_item_create_tray_back_num);
            llEditNum = itemView.findViewById(R.id.list_item_create_tray_back_edit_num);
            ivJian = itemView.findViewById(R.id.list_item_create_tray_back_jian);
            etNum = itemView.findViewById(R.id.list_item_create_tray_back_name_num);
            ivJia = itemView.findViewById(R.id.list_item_create_tray_back_jia);
        }
    }
}
