/*
 * Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview), which no registry serves:
 * the page of a banner: its layout, and how it shows one item.
 */
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {

    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
