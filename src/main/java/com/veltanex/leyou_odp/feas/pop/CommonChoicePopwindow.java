/*
 * Shows a full-screen popup with an optional title and a list of string choices; tapping a choice
 * dismisses the popup and reports its position through PopChoiceClickListener. With the
 * four-argument constructor, the cancel button and the outside area simply dismiss. The
 * constructor that takes a PopCloseListener builds the same view, then replaces those two click
 * handlers so they call the close listener instead of dismissing, which leaves closing to the
 * caller. initViews must run before that replacement, or its own dismiss handlers would win.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

import java.util.List;

public class CommonChoicePopwindow extends PopupWindow {

    private View mMenuView;

    private ListView lvChoices;


    private TextView tvTitleTip;

    /**
     * Cancel and outside taps dismiss the popup directly in this form.
     */
    public CommonChoicePopwindow(Context context, String title, final List<String> list, final PopChoiceClickListener listener) {
       initViews(context,title,list,listener);
    }

    public CommonChoicePopwindow(Context context, String title, final List<String> list, final PopChoiceClickListener listener, final PopCloseListener closeListener) {
        // Everything is set up first, so the handlers below can replace the dismiss handlers that
        // initViews attached to the same views.
        initViews(context,title,list,listener);
        // A view holds a single click listener, so this call removes the dismiss behaviour:
        // tapping cancel now only calls onCloseCallback, and the popup stays up unless the caller
        // dismisses it.
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                closeListener.onCloseCallback();

            }
        });

        // The same replacement for the outside area.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                closeListener.onCloseCallback();

            }
        });
    }

    /**
     * Inflates the layout, sets up the title area and the list, wires the dismiss handlers and
     * configures the window; both constructors rely on it.
     */
    private void initViews(Context context, String title, final List<String> list, final PopChoiceClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_common_choice_popwindow, null);
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        tvTitleTip = (TextView) mMenuView.findViewById(R.id.tv_title_tip);
        // A null or empty title hides both the title text and its divider.
        if (TextUtils.isEmpty(title)) {

            tvTitleTip.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.GONE);

        } else {
            tvTitleTip.setVisibility(View.VISIBLE);
            tvTitleTip.setText(title);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.VISIBLE);
        }

        // The adapter reads the caller's list directly, without copying it.
        lvChoices.setAdapter(new PopwindowChoicesListAdapter(context, list));

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CommonChoicePopwindow.this.dismiss();

            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CommonChoicePopwindow.this.dismiss();

            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is dismissed before the listener runs. The listener gets the row
                // position, which is also the index into the list passed in.
                CommonChoicePopwindow.this.dismiss();
                listener.onItemClick(i);
            }
        });


        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Binds each string to a row, reusing row views through a ViewHolder stored in the view's tag.
     */
    private class PopwindowChoicesListAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> choicesList;

        public PopwindowChoicesListAdapter(Context context, List<String> list) {

            this.mContext = context;
            this.choicesList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, giving zero rows.
            int size = 0;
            if (choicesList != null) {
                size = choicesList.size();
            }

            return size;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the string.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_choices_list, viewGroup, false);

                holder = new ViewHolder();

                holder.text = (TextView) convertView.findViewById(R.id.tv_choice_item);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(choicesList.get(i));

            return convertView;
        }

        private class ViewHolder{

            public TextView text;

        }
    }

    /**
     * Receives the zero-based position of the tapped choice.
     */
    public interface PopChoiceClickListener {
        public void onItemClick(int index);
    }

    /**
     * Called on a cancel or outside tap, only when the constructor given this listener is used;
     * the popup is not dismissed for it.
     */
    public interface PopCloseListener {
        public void onCloseCallback();
    }
}
