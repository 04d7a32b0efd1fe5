/*
 * Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview), which no registry serves:
 * makes one page holder for each page.
 */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
