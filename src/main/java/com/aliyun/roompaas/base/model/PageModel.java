/*
 * One serializable result page: its items, the total count, and a more-pages flag.
 */
package com.aliyun.roompaas.base.model;

import java.io.Serializable;
import java.util.List;

public class PageModel<T> implements Serializable {
    public int total;
    public boolean hasMore;
    public List<T> list;
}
