/*
 * Holds the extra fields of a push message; PopupBean carries, as public fields, the order values
 * a pop-up displays.
 */
package com.veltanex.leyou_odp.feas.jpush;

/**
 * Extras of a push message.
 */
public class JpushExtraBean {

    /** the new consumer order that the pop-up shows. */
    public static class PopupBean {
        public String message;
        public String orderCode;
        public String postName;
        public String postAddress;
    }
}
