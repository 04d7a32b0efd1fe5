/*
 * Shows the profile menu as a multi-type list in which each MineMenuEntity is either a group
 * header or a child menu entry, and addItemType gives each type its own layout. convert chooses
 * what to bind from the holder's view type: headers get only a group name, and child entries get
 * an icon, a name and a click target.
 */
package com.veltanex.leyou_odp.feas.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MineMenuEntity;

import java.util.List;

public class MineMenuAdapter extends BaseMultiItemQuickAdapter<MineMenuEntity, BaseViewHolder> {

    public MineMenuAdapter(List<MineMenuEntity> data) {
        super(data);
        // 1: group header, 2: child menu item
        addItemType(MineMenuEntity.TYPE_GROUP, R.layout.item_mine_group_list);
        addItemType(MineMenuEntity.TYPE_CHILD, R.layout.item_mine_child_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMenuEntity item) {
        // The view type comes from the entity's item type, which chose the layout registered in
        // the constructor; a type with no case below is left unbound.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case MineMenuEntity.TYPE_GROUP:
                helper.setText(R.id.tv_group_name, item.getGroupName());
                break;
            case MineMenuEntity.TYPE_CHILD:
                // addOnClickListener on child_view routes taps to the adapter's item-child click
                // listener, so only child rows report clicks and headers do not.
                helper.setImageResource(R.id.iv_image, item.getImge())
                        .setText(R.id.tv_menu_name, item.getName())
                        .addOnClickListener(R.id.child_view);
                break;
        }
    }

}
