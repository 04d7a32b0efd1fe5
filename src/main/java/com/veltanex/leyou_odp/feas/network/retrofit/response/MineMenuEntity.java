/*
 * One row class for a multi-type list adapter. getItemType returns the type fixed at construction.
 * That type tells the adapter whether to bind the row as a group header using groupName, or as a
 * child using name and the int resource in imge.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the 我的 menu list: a group header (item type {@link #TYPE_GROUP}) or a menu entry under it
 * (item type {@link #TYPE_CHILD}) with its icon.
 */
public class MineMenuEntity implements MultiItemEntity {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    /**
     * final, so a row cannot switch between header and child after creation; the other fields are
     * filled through setters and stay null or 0 until set.
     */
    private final int itemType;
    private String groupName;
    private String name;
    private int imge;

    public MineMenuEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImge() {
        return imge;
    }

    public void setImge(int imge) {
        this.imge = imge;
    }
}
