/*
 * Turns a device application record into a list row with the customer's name, address and phone,
 * the labelled applicant and creation time, a colored audit status and the operation kind. The
 * base adapter inflates item_device_customer_list for every row and invokes convert with each
 * item, and mContext comes from that base class.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;

public class DeviceManageCustomerListAdapter extends BaseQuickAdapter<DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer, BaseViewHolder> {


    public DeviceManageCustomerListAdapter() {
        super(R.layout.item_device_customer_list);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceAlreadyPutInCustomerEntity.DeviceAlreadyPutInCustomer data) {

        baseViewHolder.setText(R.id.tv_customer_name, data.customerName);
        baseViewHolder.setText(R.id.tv_customer_address, data.address);
        baseViewHolder.setText(R.id.tv_customer_phone, data.mobile);
        // The label is written even without a name, which clears text left over in a recycled row.
        baseViewHolder.setText(R.id.tv_apply_man, !TextUtils.isEmpty(data.smallName) ? "申请人:" + data.smallName : "申请人:");
        // A non-empty createTime has to parse as a long: "1700000000000" becomes a formatted time
        // through DateUtils.getDateTime2, while text such as "abc" throws NumberFormatException
        // while the row binds.
        baseViewHolder.setText(R.id.tv_apply_time, !TextUtils.isEmpty(data.createTime) ? "申请时间:" + DateUtils.getDateTime2(Long.valueOf(Long.parseLong(data.createTime))) : "申请时间:");
        // Status "0" shows as under review and "1" as approved, and anything else, null included,
        // is shown in red as not approved.
        if (TextUtils.equals(data.auditStatus, "0")) {
            baseViewHolder.setText(R.id.tv_examine_status, "审批中");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.orange_FF901C));
        } else if (TextUtils.equals(data.auditStatus, "1")) {
            baseViewHolder.setText(R.id.tv_examine_status, "审批通过");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.green_98AC14));
        }else{
            baseViewHolder.setText(R.id.tv_examine_status, "未通过");
            baseViewHolder.setTextColor(R.id.tv_examine_status, ContextCompat.getColor(mContext, R.color.red_FF11A1A));
        }
        // Placement is shown only for operationType "1", and all other values, null among them,
        // display as recycling.
        if (TextUtils.equals(data.operationType, "1")) {
            baseViewHolder.setText(R.id.tv_device_type, "投放");
        } else {
            baseViewHolder.setText(R.id.tv_device_type, "回收");
        }
    }
}
