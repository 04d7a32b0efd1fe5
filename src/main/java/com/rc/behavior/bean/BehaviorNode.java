/*
 * One link of a singly linked chain of Value objects, which also records a behaviour node's chain
 * id, node id, name, timing and count. Calling invoke on the first node walks the chain: each node
 * passes the same param on to its successor until a node with no next ends the walk. setNext is
 * how nodes are joined.
 */
package com.rc.behavior.bean;

import com.rc.cmpt.rules.Value;

/**
 * 动作链中的一个行为节点
 */
public class BehaviorNode implements Value {

    private Value next;
    private String chainId;
    private String nodeId;
    private String nodeName;
    private int index;
    /**
     * Start and end times are only stored here; this class never reads or compares them.
     */
    private long startTime;
    private long endTime;
    private int count;

    /**
     * A node only carries data; passing the parameter on is all it does.
     */
    @Override
    public void invoke(Object param) {
        // A null next marks the tail, so the walk stops here without error.
        if (next != null) {
            next.invoke(param);
        }
    }

    @Override
    public Value getNext() {
        return next;
    }

    @Override
    public void setNext(Value value) {
        this.next = value;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
