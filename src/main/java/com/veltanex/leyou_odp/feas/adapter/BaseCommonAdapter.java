/*
 * Base ListView adapter that inflates one layout for every row and caches a holder in each row
 * view's tag. getView reuses convertView when one is supplied, gets or creates the holder through
 * getViewHolder, and then passes it to bindView. Subclasses supply createViewHolder and bindView.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> mListDatas;

    protected int mLayoutId;

    /**
     * The inflater is created only when the context is non-null, and createView depends on it.
     */
    public BaseCommonAdapter(Context context, int layoutId, List<T> listDatas) {
        this.mContext = context;
        if (this.mContext != null) {
            mInflater = LayoutInflater.from(this.mContext);
        }
        this.mLayoutId = layoutId;
        this.mListDatas = listDatas;
    }

    /**
     * Stores the caller's list reference and redraws; later changes to that list show up on the
     * next refresh.
     */
    public void updateAndRefresh(List<T> datas) {
        this.mListDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called for it.
        if (mListDatas == null) {
            return 0;
        } else {
            return mListDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when the ListView has no recycled row to offer, so inflation
        // happens once per visible row slot.
        if (convertView == null) {
            convertView = createView(position);
        }

        Object holder = getViewHolder(convertView, getItem(position));
        bindView(holder, position, convertView);
        return convertView;
    }

    protected View createView(int position) {
        // With a null root, LayoutInflater ignores the layout_* attributes on the root element of
        // the layout.
        return mInflater.inflate(mLayoutId, null);
    }

    protected Object getViewHolder(View convertView, Object object) {
        Object viewHolder;
        // The root view's tag is reserved for the holder, so subclasses must not store anything
        // else there.
        if (convertView.getTag() == null) {
            viewHolder = createViewHolder(convertView, object);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = convertView.getTag();
        }
        return viewHolder;
    }

    /**
     * createViewHolder 创建ViewHolder并返回
     *
     * @param contextView 创建View
     * @return ViewHolder
     */
    protected abstract Object createViewHolder(View contextView, Object object);

    /**
     * bindView: 绑定数据
     *
     * @param position    位置
     * @param contextView 绑定的view
     * @return void
     */
    protected abstract void bindView(Object object, int position, View contextView);


}
