/*
 * Staff list response: each entry holds a name, id and mobile, plus an isChoose boolean that reads
 * false until set.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 我的营养代表
 */
public class MyStaffEntity extends BaseEntity{

    public List<MyStaff> result;

    public class MyStaff {

        public String name;
        public String id;
        public String mobile;       //拨打电话
        public boolean isChoose;    //是否选中
    }
}
