/*
 * Renders one device placement or recycling application as a list row. The row shows the
 * customer's contact fields, the applicant and the application time behind fixed labels, an audit
 * status whose text and color follow the status code, and the operation kind. The base adapter
 * calls convert for each held item and supplies the mContext used for the color lookups.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;

public class ClerkDeviceManageCustomerListAdapter extends BaseQuickAdapter<DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer, BaseViewHolder> {

    public ClerkDeviceManageCustomerListAdapter() {
        super(R.layout.item_device_customer_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer data) {

        baseViewHolder.setText(R.id.tv_customer_name, data.customerName);
        baseViewHolder.setText(R.id.tv_customer_address, data.address);
        baseViewHolder.setText(R.id.tv_customer_phone, data.mobile);
        // An empty or null applicant still writes the bare label, so a reused row never keeps the
        // previous item's name.
        baseViewHolder.setText(R.id.tv_apply_man, !TextUtils.isEmpty(data.smallName) ? "申请人:" + data.smallName : "申请人:");
        // createTime must hold decimal digits: for example "1700000000000" is parsed to a long and
        // formatted by DateUtils.getDateTime2, while any non-numeric text makes Long.parseLong
        // throw NumberFormatException during binding.
        baseViewHolder.setText(R.id.tv_apply_time, !TextUtils.isEmpty(data.createTime) ? "申请时间:" + DateUtils.getDateTime2(Long.valueOf(Long.parseLong(data.createTime))) : "申请时间:");
        // Only the codes "0" (under review) and "1" (approved) are matched, and any other value,
        // including null, falls into the not-approved branch.
        if (TextUtils.equals(data.auditStatus, "0")) {
            baseViewHolder.setText(R.id.tv_examine_status, "审批中");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.orange_FF901C));
        } else if (TextUtils.equals(data.auditStatus, "1")) {
            baseViewHolder.setText(R.id.tv_examine_status, "审批通过");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.green_98AC14));
        } else {
            baseViewHolder.setText(R.id.tv_examine_status, "未通过");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.red_FF11A1A));
        }

        // Only "1" reads as placement; every other value, null included, is shown as recycling.
        if (TextUtils.equals(data.operationType, "1")) {
            baseViewHolder.setText(R.id.tv_device_type, "投放");
        } else {
            baseViewHolder.setText(R.id.tv_device_type, "回收");
        }
    }
}
