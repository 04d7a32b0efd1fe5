/*
 * Empty subclass of JPush's JCommonService that adds nothing beyond the parent constructor.
 */
package com.veltanex.leyou_odp.feas.service;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {


    public MyPushService() {
        super();
    }


}
