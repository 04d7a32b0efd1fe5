/*
 * Every method receives the line's index; the add action also passes that line's product bean and
 * its image view.
 */
package com.veltanex.leyou_odp.feas.listener;

import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;

/** actions on one line of the cart list. */
public interface ShopcartActionLisener {
    void onCountAdd(int i, CDPProductListRespEntity.DataBean bean, ImageView proImg);

    void onCountMinus(int i);

    void onCountEdit(int i);

    void onSwitchChooseStatus(int i);

    void onItemDelete(int i);
}
