/*
 * Carries a base bean and the list of closed chains for one send. The constructor casts its
 * argument to BaseBean and registers this object on it, so later code holding only the base bean
 * can still reach the chains.
 */
package com.rc.behavior.bean;

import com.rc.base.BaseBean;
import com.rc.behavior.BehaviorPipeline;

import java.util.List;

/**
 * behavior 的数据容器
 */
public class BehaviorBean {
    private BaseBean baseBean;
    private List<BehaviorPipeline> chain;

    public BehaviorBean(Object _baseBean){
        this.baseBean = (BaseBean)_baseBean;
        this.baseBean.setBehaviorBean(this);
    }

    public List<BehaviorPipeline> getChain() {
        return chain;
    }

    public void setChain(List<BehaviorPipeline> chain) {
        this.chain = chain;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }
}
