/*
 * Immutable record of one behaviour event: all three values are fixed in the constructor and only
 * read back through getters, since there are no setters.
 */
package com.rc.base;

/**
 * 行为事件：所属动作链、节点ID与节点名称
 */
public class EventBean {

    private String chainId;
    private String nodeId;
    private String nodeName;

    public EventBean(String chainId, String nodeId, String nodeName) {
        this.chainId = chainId;
        this.nodeId = nodeId;
        this.nodeName = nodeName;
    }

    public String getChainId() {
        return chainId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }
}
