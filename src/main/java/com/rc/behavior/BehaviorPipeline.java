/*
 * Keeps one action chain as the linked list inherited from StandardPipeline, walked from first up
 * to the basic sentinel. It adds the task id, chain id, creation time and closed flag that
 * BehaviorBiz uses to decide when the chain is sent.
 */
package com.rc.behavior;

import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.StandardPipeline;
import com.rc.cmpt.rules.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护一条动作chain
 *
 */
public class BehaviorPipeline extends StandardPipeline {
    private String taskId;
    private String chainId;
    private long time;
    private boolean closed;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTaskId() {
        return taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * 这个方法不影响现有的链，只是形成一条现有链的copy
     */
    public synchronized List<Value> readChain() {
        List<Value> result = new ArrayList<Value>(20);
        Value valve = first;
        // The walk stops at basic, so the sentinel itself is never part of the copy.
        while (valve != basic) {
            result.add(valve);
            valve = valve.getNext();
        }
        return result;
    }

    /**
     *如果已经保存，则更新 count 属性
     */
    public synchronized void writeChain(Value _value) {

        Value valve = first;
        while (valve != basic) {
            // Every value in the chain and the incoming value must be BehaviorNode instances, or
            // these casts throw.
            BehaviorNode node = (BehaviorNode) valve;
            BehaviorNode find = (BehaviorNode) _value;
            // Matching is by node id. For example, a node first written at t=100 and again at
            // t=250 stays a single entry with count 2 and end time 250, instead of becoming a
            // second node.
            if (node.getNodeId().equals(find.getNodeId())) {
                node.setCount(node.getCount() + 1);
                node.setEndTime(find.getEndTime());
                return;
            }
            valve = valve.getNext();
        }
        addValve(_value);
    }

    public synchronized void clearChain() {
        first = null;
    }
}
