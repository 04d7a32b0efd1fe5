package com.veltanex.leyou_odp.feas.activity;

/**
 * 协议申请（变更协议 / 变更续签）：协议详情的按钮带 btncon、contract_id、isExtral 打开本页；
 * 申请的填写、签名与提交即 ContractsRequestActivity（布局 activity_aggrement_apply）。
 */
public class AggrementActivity extends ContractsRequestActivity {
}
