/*
 * Holds the literal JSON key names that each serialized behavior node uses, so changing one of
 * these values changes the uploaded payload format.
 */
package com.rc.behavior;

public class Behavior {
    /**任务ID*/
    public static final String TASKID = "taskid";
    /**动作chain标识*/
    public static final String CHAINID = "actionid";
    /**节点ID*/
    public static final String NODEID = "eventid";
    /**节点名称*/
    public static final String NODENAME = "eventname";
    /**顺序*/
    public static final String NODEINDEX = "index";
    /**开始时间*/
    public static final String STARTTIME = "starttime";
    /**结束时间*/
    public static final String ENDTIME = "endtime";
    /**次数*/
    public static final String COUNT = "count";
}
