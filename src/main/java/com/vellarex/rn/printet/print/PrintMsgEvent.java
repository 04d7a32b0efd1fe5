/*
 * An event carrying a numeric type and a text message from the print service to its EventBus
 * subscribers.
 */
package com.vellarex.rn.printet.print;

/**
 * A message of the print service, posted on EventBus; type is one of {@link PrinterMsgType}
 * (MESSAGE_TOAST: msg is shown to the user).
 */
public class PrintMsgEvent {
    public int type;
    public String msg;

    public PrintMsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
