package com.veltanex.leyou_odp.feas.activity;

/**
 * 通用容器页面（新）：与 GeneralSubActivity 相同，按传入的类名（key_class）加载Fragment，标题为 key_title，
 * 其余 extras 作为 Fragment 的参数，Fragment 也可从本页的 Intent 读取。
 */
public class NewGeneralSubActivity extends GeneralSubActivity {
}
