/*
 * Integer codes telling printer state-change messages apart from toast messages.
 */
package com.vellarex.rn.printet.print;

//消息类型
public class PrinterMsgType {

    //消息类型
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 2;
}
