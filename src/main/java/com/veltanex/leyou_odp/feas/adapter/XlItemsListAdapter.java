/*
 * Lists a task's required products in a BaseAdapter, one row per product, showing its name, target
 * count and purchased count. The mode given at construction decides whether the target count is
 * shown. Rows are recycled through a ViewHolder kept in the view's tag. Tapping a row's add icon
 * passes that row's product to the AddShopCartListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class XlItemsListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<TaskDetailEntity.ResultBean.RequiredProduct> list;
    /**
     * Compared only with MODE_FIXED in getView. Any other value, including MODE_RANGED, hides the
     * target count.
     */
    private int mode;
    private Activity activity;
    public static final int MODE_FIXED = 0x10001;           //固定型
    public static final int MODE_RANGED = 0x10002;          //范围型
    private AddShopCartListener listener;

    public XlItemsListAdapter(Activity activity, int mode,
                              List<TaskDetailEntity.ResultBean.RequiredProduct> list) {
        super();
        this.activity = activity;
        mInflater = this.activity.getLayoutInflater();
        this.mode = mode;
        this.list = list;
    }

    public void setOnAddShopcartListener(AddShopCartListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product. Code that needs the product reads it from
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh inflation looks up views. A recycled convertView gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_xl_items_fix_list_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tvXlGoodsName = convertView.findViewById(R.id.tv_xl_goods_name);
            holder.ivGoodsAdd = convertView.findViewById(R.id.iv_goods_add);
            holder.tvXlTarget = convertView.findViewById(R.id.tv_xl_goods_target);
            holder.tvXlGoodsCompleted = convertView.findViewById(R.id.tv_xl_goods_already_complete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvXlGoodsName.setText(list.get(position).name);
        holder.tvXlTarget.setVisibility(View.VISIBLE);
        if (mode == MODE_FIXED) {
            holder.tvXlTarget.setVisibility(View.VISIBLE);
            UiUtils.changeColorRedByContent(list.get(position).requiredNum, holder.tvXlTarget);
        } else {
            // INVISIBLE keeps the target view's space, so fixed and ranged rows keep the same
            // layout.
            holder.tvXlTarget.setVisibility(View.INVISIBLE);
        }
        UiUtils.changeColorRedByContent(list.get(position).purchaseNum, holder.tvXlGoodsCompleted);
        // A new listener is set on every bind, capturing the current position, so a recycled row
        // always reports the product it now shows. The listener is called without a null check, so
        // setOnAddShopcartListener must be called before any tap.
        holder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddShopcart(list.get(position));
            }
        });

        return convertView;
    }

    public interface AddShopCartListener{
        void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct product);

    }

    public class ViewHolder {
        TextView tvXlGoodsName,tvXlTarget,tvXlGoodsCompleted;
        ImageView ivGoodsAdd;
    }
}
