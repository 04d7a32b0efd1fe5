/*
 * A local IDataProcess: each callback only prints the JSON through JsonUtils, data_info returns an
 * empty string and data_bug always reports true.
 */
package com.rc.base.dataprocess;

import com.rc.base.BaseBean;
import com.rc.utils.JsonUtils;

public class DataProcess implements IDataProcess, IDataParam {
    private BaseBean baseBean;

    @Override
    public void setBean(Object bean) {
        this.baseBean = (BaseBean) bean;
        // The cast throws ClassCastException for anything but a BaseBean. The data bean's control
        // unique id is set to "0" on every call.
        baseBean.getDataBean().setControlUniqueId("0");
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    @Override
    public String data_info(String data) {
        JsonUtils.printJson(data);
        return "";
    }

    @Override
    public void data_detection(String data) {
        JsonUtils.printJson(data);
    }

    @Override
    public boolean data_bug(String data) {
        JsonUtils.printJson(data);
        return true;
    }

    @Override
    public void data_behavior(String data) {
    	JsonUtils.printJson(data);
    }
}
