/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; a view of the room screen that has a
 * component.
 */
package com.aliyun.standard.liveroom.lib.component;

public interface ComponentHolder {
    IComponent getComponent();
}
