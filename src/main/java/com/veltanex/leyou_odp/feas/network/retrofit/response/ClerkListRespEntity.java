/*
 * The outer entity is not Serializable while each DataBean is, so Java serialization can write
 * single clerk entries but not the whole reply.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 店员列表接口返回实体类
 */
public class ClerkListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String id;
        public String name;
        public String phone;
        public String password;
        public String permissionName;

    }
}
