/*
 * Shows a full-screen popup with an optional title, a list of choices drawn with checked or
 * unchecked boxes, and a save button. The popup itself never changes a choice. A row tap only
 * passes its position to PopChoiceClickListener, and the rows read isChosen from the caller's
 * list, so the caller updates that list and then calls notifyDataRefresh to redraw. The save
 * button runs the caller's click listener first and then dismisses the popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkRightRespEntity;

import java.util.List;

/**
 * <br>类描述: 多选列表的popwindow
 */

public class MutipleChoicePopwindow extends PopupWindow {

    private View mMenuView;
    private TextView tvTitleTip;
    private PopwindowMultiChoicesListAdapter adapter;
    private List<ClerkRightRespEntity.DataBean> mChoicesList;
    private ListView lvChoices;

    public MutipleChoicePopwindow(Context context, String title, final List<ClerkRightRespEntity.DataBean> choicesList, final PopChoiceClickListener listener, final View.OnClickListener onClickListener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_multi_choice_popwindow, null);
        // The list is kept by reference, so the adapter and the caller work on the same entries
        // and their isChosen flags.
        mChoicesList = choicesList;
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        tvTitleTip = (TextView) mMenuView.findViewById(R.id.tv_title_tip);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title together with
        // the rl_devider view.
        if (TextUtils.isEmpty(title)) {
            tvTitleTip.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.GONE);
        } else {
            tvTitleTip.setVisibility(View.VISIBLE);
            tvTitleTip.setText(title);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.VISIBLE);
        }
        adapter = new PopwindowMultiChoicesListAdapter(context, mChoicesList);
        lvChoices.setAdapter(adapter);
        mMenuView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it still sees the popup showing
                // and the list in its current state.
                onClickListener.onClick(v);
                dismiss();
            }
        });
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is passed on; flipping isChosen for that row is left to the
                // listener.
                listener.onItemClick(position);
            }
        });


        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input, so Back closes it; the 0x4D000000 drawable below
        // fills the full-screen window with translucent black behind the content.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);

    }
    /**
     * Redraws every row from the list given to the constructor, so isChosen changes made in that
     * list appear after this call.
     */
    public void notifyDataRefresh(List<ClerkRightRespEntity.DataBean> choicesList) {
        adapter.notifyDataSetChanged();
    }

    public interface PopChoiceClickListener{
        void onItemClick(int position);
    }


    /**
     * Each row shows the entry's permitName and a checkbox image chosen from its isChosen flag.
     */
    public class PopwindowMultiChoicesListAdapter extends BaseAdapter {
        private Context mContext;
        private List<ClerkRightRespEntity.DataBean> choicesList;


        /**
         * 构造函数
         *
         * @param ctx     Context
         * @param choicesList List<ClerkRightRespEntity.DataBean>
         */
        public PopwindowMultiChoicesListAdapter(Context ctx, List<ClerkRightRespEntity.DataBean> choicesList) {
            mContext = ctx;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The two child views are looked up only when a row is first inflated; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_multi_choices_list, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv_choice_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_choose_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(choicesList.get(position).permitName);
            // Both branches set the image, so a recycled row never keeps the previous row's
            // checkbox.
            if (choicesList.get(position).isChosen) {
                holder.icon.setImageResource(R.drawable.iv_checkbox_checked);
            } else {
                holder.icon.setImageResource(R.drawable.iv_checkbox_unchecked);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView text;
            public ImageView icon;

        }
    }

    public static class ChoiceEntity {
        public String choiceStr;
        public boolean isChosen;
        public ChoiceEntity(String choiceStr, boolean isChosen) {
            this.choiceStr = choiceStr;
            this.isChosen = isChosen;
        }
    }

}
