/*
 * Shows a drop-down menu whose rows come from a list of MenuPopwindowBean items, drawn by
 * MyAdapter in a ListView. The window is a third of the screen width minus 30 pixels wide and as
 * tall as its content. showPopupWindow toggles it under an anchor view, and setOnItemClick passes
 * row clicks straight to the ListView.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import java.util.List;

public class MenuPopwindow extends PopupWindow {
    private Activity mContext;
    private View conentView;
    private ListView lvContent;

    public MenuPopwindow(Activity context, List<MenuPopwindowBean> menuList) {
        //窗口布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        conentView = inflater.inflate(R.layout.menu_popup_window, null);
        lvContent = (ListView) conentView.findViewById(R.id.lv_toptitle_menu);

        //设置适配器
        lvContent.setAdapter(new MyAdapter(context, menuList));

        //设置弹出窗体的View
        this.setContentView(conentView);
        //设置弹出窗体的宽
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // Integer pixels: a 1080-pixel-wide display gives 1080 / 3 - 30 = 330.
        this.setWidth(w / 3 - 30);

        //设置弹出窗体的高
        this.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        this.setFocusable(true);
        // Together with focusable, touches outside the menu close it.
        this.setOutsideTouchable(true);
        this.update();

        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x000000);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    //设置选项点击监听
    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        lvContent.setOnItemClickListener(listener);
    }

    //设置选项出现位置
    public void showPopupWindow(View parent) {
        // A second call while the menu is showing closes it, so one anchor can open and close the
        // menu.
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    //菜单列表适配器
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<MenuPopwindowBean> list;

        public MyAdapter(Context context, List<MenuPopwindowBean> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows an empty menu instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse recycled views, keeping the looked-up TextView in the view's tag so
            // findViewById runs once per inflated row.
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_popup_window_item, null);
                holder = new Holder();
                holder.tvItem = (TextView) convertView.findViewById(R.id.tv_menu_item);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvItem.setText(list.get(position).getText());

            // The colour is set in both branches because a recycled row keeps the colour of the
            // item it showed before.
            if(list.get(position).isBoolColorChange()) {
                holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
            } else {
                holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
            }
            return convertView;
        }

        class Holder {
            TextView tvItem;
            ImageView ivItem;
        }
    }

    /**
     * Menu row data: a label plus a flag that draws the label in red; the one-argument constructor
     * leaves the flag false.
     */
    public static class MenuPopwindowBean {
        private String text;
        private boolean boolColorChange = false;

        public MenuPopwindowBean(String text) {
            this.text = text;
        }

        public MenuPopwindowBean(String text, boolean boolColorChange) {
            this.text = text;
            this.boolColorChange = boolColorChange;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isBoolColorChange() {
            return boolColorChange;
        }

        public void setBoolColorChange(boolean boolColorChange) {
            this.boolColorChange = boolColorChange;
        }
    }
}
