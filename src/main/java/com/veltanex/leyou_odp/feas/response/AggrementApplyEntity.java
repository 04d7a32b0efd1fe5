/*
 * Nests an apply result: one AggrementApply with an id, conOptSelect and a list of ZkContact
 * groups, each holding Contact rows. All three are non-static inner classes, so creating one
 * directly needs an enclosing AggrementApplyEntity instance.
 */
package com.veltanex.leyou_odp.feas.response;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

public class AggrementApplyEntity extends BaseEntity {

    public AggrementApply result;

    public class AggrementApply {
        public String id;
        public String conOptSelect;
        public List<ZkContact> contactTypeList;
    }

    public class ZkContact {
        public String name;
        public String type;
        public List<Contact> contactList;
    }

    public class Contact {
        public String title;
        public String sale;
        /**
         * isChoose starts false, and so does isChangePhoto below, until code sets them.
         */
        public boolean isChoose;
        public String value;
        public String checked;
        public String saleTitle;
        //标识 photo
        public File file;
        //需要phtoo时有值
        public boolean isChangePhoto;
        //缓存bitmap
        public Bitmap bitmap;
    }
}
