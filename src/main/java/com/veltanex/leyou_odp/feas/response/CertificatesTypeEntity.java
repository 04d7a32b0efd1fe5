/*
 * Lists certificate types under data, each with an id, name, code, type, isDel flag and
 * timestamps, all strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class CertificatesTypeEntity extends BaseEntity {

    public List<CertificatesType> data;

    public class CertificatesType {
        public String id;
        public String name;
        public String code;
        public String isDel;
        public String type;
        public String updateTime;
        public String createTime;
    }
}
