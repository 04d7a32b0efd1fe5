/*
 * Groups the collected device data, a hardware bean and a software bean, and ties them to a
 * BaseBean. The constructor registers this object as the BaseBean's InfosBean. Both device beans
 * remain null until their setters run, and DatagramManager and ModuleDataManager dereference the
 * hardware bean directly.
 */
package com.rc.base;

import com.rc.info.bean.DeviceHardWareBean;
import com.rc.info.bean.DeviceSoftWareBean;

/**
 * 收集到的信息
 *
 */
public class InfosBean {


    private BaseBean baseBean;

    private DeviceHardWareBean deviceHardWareBean;

    private DeviceSoftWareBean deviceSoftWareBean;

    /**
     * Requires a BaseBean argument; other types throw ClassCastException.
     */
    public InfosBean(Object bean) {
        this.baseBean = (BaseBean) bean;
        baseBean.setInfosBean(this);
    }


    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public DeviceHardWareBean getDeviceHardWareBean() {
        return deviceHardWareBean;
    }

    public void setDeviceHardWareBean(DeviceHardWareBean deviceHardWareBean) {
        this.deviceHardWareBean = deviceHardWareBean;
    }

    public DeviceSoftWareBean getDeviceSoftWareBean() {
        return deviceSoftWareBean;
    }

    public void setDeviceSoftWareBean(DeviceSoftWareBean deviceSoftWareBean) {
        this.deviceSoftWareBean = deviceSoftWareBean;
    }
}
