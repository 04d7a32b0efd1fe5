/*
 * Plain serializable data holder with four public string fields, all null until set.
 */
package com.aliyun.roompaas.live.exposable.model;

import java.io.Serializable;

public class LiveInfoModel implements Serializable {

    public String title;

    public String introduction;

    public String coverUrl;

    public String userDefineField;
}
