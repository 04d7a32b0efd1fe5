/*
 * Pairs a top-level path with a result list of url and type entries.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class CodeEntity extends BaseEntity {

    public String path;
    public List<CodeData> result;

    public class CodeData {
        public String url;
        public String type;
    }
}
