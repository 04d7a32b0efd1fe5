/*
 * Collects behavior events into chains keyed by chain id inside one process-wide singleton.
 * startChain creates a chain when none exists and records the event. addChain and endChain only
 * record into an existing chain, and endChain then marks it closed so later events are ignored.
 * getSendChain hands over all closed chains, stamping each with a task id, and removes them from
 * the map so the next startChain for that id begins a new chain.
 */
package com.rc.behavior.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.EventBean;
import com.rc.behavior.BehaviorPipeline;
import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.Value;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 收集行为信息
 */
public class BehaviorBiz extends BaseBiz {
    /** 一条动作链由若干行为节点组成 */
    private Map<String, BehaviorPipeline> chainMap;
    private static BehaviorBiz behaviorBiz;

    public static BehaviorBiz getInstance() {
        synchronized (BehaviorBiz.class) {
            if (behaviorBiz == null) {
                // The singleton is built with a null context.
                behaviorBiz = new BehaviorBiz(null);
            }
        }
        return behaviorBiz;
    }

    private BehaviorBiz(Context context) {
        super(context);
        if (chainMap == null) {
            chainMap = new Hashtable<String, BehaviorPipeline>();
        }
    }

    private BehaviorNode transformNode(EventBean eventBean) {
        BehaviorNode node = new BehaviorNode();
        node.setChainId(eventBean.getChainId());
        node.setNodeId(eventBean.getNodeId());
        node.setNodeName(eventBean.getNodeName());
        // Start and end are both set to now; when the node repeats an existing node id, this end
        // time is copied onto the stored node.
        node.setStartTime(System.currentTimeMillis());
        node.setEndTime(node.getStartTime());
        node.setCount(1);
        return node;
    }

    /** 启动 chain，状态位 closed=false */
    public synchronized void startChain(EventBean eventBean) {
        BehaviorNode node = transformNode(eventBean);
        BehaviorPipeline pipeline = chainMap.get(node.getChainId());
        // A chain that is closed but not yet collected is reused here, and the new node is then
        // dropped by the closed check in writeChain.
        if (pipeline == null) {
            pipeline = new BehaviorPipeline();
            pipeline.setClosed(false);
            pipeline.setChainId(node.getChainId());
            pipeline.setTime(System.currentTimeMillis());
            chainMap.put(node.getChainId(), pipeline);
        }
        writeChain(node);
    }


    /** 终止 chain，状态位 closed=true */
    public synchronized void endChain(EventBean eventBean) {
        BehaviorNode node = transformNode(eventBean);
        BehaviorPipeline pipeline = chainMap.get(node.getChainId());
        if (pipeline == null) {
            return;
        }
        // The closing node is recorded before the flag is set; reversing the order would make
        // writeChain skip it.
        writeChain(node);
        pipeline.setClosed(true);
    }

    /** 只扫描当前链是否存在，存在则追加，不存在则丢弃 */
    public synchronized void addChain(EventBean eventBean) {
        writeChain(transformNode(eventBean));
    }

    private void writeChain(Value _value) {
        // Values that are not BehaviorNode instances are ignored silently.
        if (!(_value instanceof BehaviorNode)) return;

        BehaviorNode node = (BehaviorNode) _value;

        BehaviorPipeline chain = chainMap.get(node.getChainId());
        if (chain == null) {
            return;
        }
        if (!chain.isClosed()) {
            chain.writeChain(_value);
        }
    }

    /**
     * 获取可以推送的链表
     */
    public synchronized List<BehaviorPipeline> getSendChain(BaseBean baseBean) {

        List<BehaviorPipeline> ret = new ArrayList<BehaviorPipeline>();
        for (Map.Entry<String, BehaviorPipeline> each : chainMap.entrySet()) {
            BehaviorPipeline pipeline = each.getValue();
            if (pipeline.isClosed()) {
                // Task id is the SDK id followed by the chain's creation time in milliseconds, for
                // example SDK id "A1" with time 1000 gives "A11000".
                pipeline.setTaskId(String.format(
                        "%s%d",
                        baseBean.getInfosBean().getDeviceHardWareBean()
                                .getSdkId(), pipeline.getTime()));
                ret.add(pipeline);
            }
        }
        // clear chain
        for (int i = 0; i < ret.size(); i++) {
            BehaviorPipeline each = ret.get(i);
            chainMap.remove(each.getChainId());
        }
        return ret;
    }
}
