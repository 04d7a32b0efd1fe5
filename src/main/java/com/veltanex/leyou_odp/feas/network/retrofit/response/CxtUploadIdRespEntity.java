/*
 * Response to an ID upload, adding a Serializable DataBean of plain string fields: holder name, ID
 * number, address, issue and expiry dates, issuing authority, url and res.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @Description:     // 上传资料响应
 */

public class CxtUploadIdRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String name;
        public String idcard;
        public String address;
        /**
         * Both dates arrive as raw strings; nothing here checks or converts their format.
         */
        public String expDate;
        public String issueDate;
        public String issueAuthority;
        public String url;
        public String res;

    }

}
