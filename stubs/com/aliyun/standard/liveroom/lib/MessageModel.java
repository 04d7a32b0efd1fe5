/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; one chat message: who wrote it and
 * its text.
 */
package com.aliyun.standard.liveroom.lib;

public class MessageModel {
    public final String nick;
    public final String content;

    public MessageModel(String nick, String content) {
        this.nick = nick;
        this.content = content;
    }
}
