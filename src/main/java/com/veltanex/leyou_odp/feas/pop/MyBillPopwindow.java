/*
 * Shows a full-screen popup holding a horizontal strip of menu entries. Tapping an entry marks it
 * as selected, tells the listener set through setOnItemClick, and closes the popup. The caller's
 * MenuPopwindowBean list goes to ScreenMenuAdapter, and its isSelect flags are changed in place,
 * so the selection lives in the caller's objects across showings. showPopupWindow toggles the
 * popup below an anchor view, and the cancel view closes it without a choice.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class MyBillPopwindow extends PopupWindow {
    private RecyclerView rvContent;
    private ScreenMenuAdapter screenMenuAdapter;
    private final Activity mContext;
    private OnPopItemSelectListener popItemSelectListener;
    private View conentView;

    public MyBillPopwindow(final Activity context, final List<MenuPopwindowBean> list) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        conentView = inflater.inflate(R.layout.my_bill_popup_window, null);
        rvContent = conentView.findViewById(R.id.screen_list_view);
        // Entries are laid out in one horizontal row.
        rvContent.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        screenMenuAdapter = new ScreenMenuAdapter(context);
        rvContent.setAdapter(screenMenuAdapter);
        screenMenuAdapter.replaceData(list);

        // This view is found by the tv_cancel id; it closes the popup without changing any
        // selection or calling the listener.
        TextView tvOk = conentView.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // A second tap that UiUtils reports as too fast is dropped, so one tap gives one
                // listener call.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                // Clears every entry whose text differs from the tapped one, while entries with
                // equal text keep their flag. For texts A, B, A and a tap on position 0, position
                // 1 is cleared, position 2 keeps its old flag, and position 0 is then set.
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.equals(list.get(i).getText(), list.get(position).getText())) {
                        list.get(i).setSelect(false);
                    }
                }
                list.get(position).setSelect(true);
                screenMenuAdapter.notifyDataSetChanged();
                // popItemSelectListener is called with no null check, so setOnItemClick must be
                // called before the user can tap an entry.
                popItemSelectListener.onItemClick(position);
                dismiss();
            }
        });


        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    public void setOnItemClick(OnPopItemSelectListener onPopClick) {
        this.popItemSelectListener = onPopClick;
    }

    /**
     * Works as a toggle: a call while the popup is showing dismisses it instead.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    /**
     * One menu entry: text is displayed and also compared to find the selection, textValue is
     * carried along for the caller, and isSelect drives the highlight.
     */
    public static class MenuPopwindowBean {

        private String text;
        private String textValue;
        private  boolean isSelect;

        public String getTextValue() {
            return textValue;
        }

        public void setTextValue(String textValue) {
            this.textValue = textValue;
        }

        public MenuPopwindowBean(String text,  boolean isSelect,String textValue) {
            this.text = text;
            this.isSelect = isSelect;
            this.textValue= textValue;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public interface OnPopItemSelectListener {
        void onItemClick(int position);
    }

    public static class ScreenMenuAdapter extends BaseQuickAdapter<MenuPopwindowBean, BaseViewHolder> {
        private Context mContext;

        public ScreenMenuAdapter(Context context) {
            super(R.layout.item_screen_layout);
            this.mContext = context;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MenuPopwindowBean item) {
            // A new holder is made on each bind just to look up the text view.
            ScreenMenuAdapter.ViewHolder  viewHolder = new ScreenMenuAdapter.ViewHolder(helper.itemView);
            // Selected entries get white text on red and others the comment text colour on grey.
            // Both branches set both colours, so a recycled row never keeps a stale highlight.
            if (item.isSelect) {
                viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
                viewHolder.screenTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                viewHolder.screenTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_color_submit_grey));
            }
            viewHolder.screenTv.setText(item.text);

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView screenTv;

            public ViewHolder(View itemView) {
                super(itemView);
                screenTv = (TextView) itemView.findViewById(R.id.tv_user_screen_content);

            }
        }
    }
}
