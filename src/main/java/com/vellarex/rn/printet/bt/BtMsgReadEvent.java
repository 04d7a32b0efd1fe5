/*
 * Holds a byte buffer, its count of valid bytes, and their text.
 */
package com.vellarex.rn.printet.bt;

public class BtMsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;

    public BtMsgReadEvent(int bytes, byte[] buffer) {
        this.buffer = buffer;
        this.bytes = bytes;
        // Decodes only the first bytes entries with the default charset.
        this.message = new String(buffer, 0, bytes);
    }
}
