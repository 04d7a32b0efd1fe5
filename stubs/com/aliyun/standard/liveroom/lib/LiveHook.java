/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the app's customisation of the room
 * screen: its layout.
 */
package com.aliyun.standard.liveroom.lib;

public class LiveHook {
    private int liveLayoutRes;

    public LiveHook setLiveLayoutRes(int layoutRes) {
        this.liveLayoutRes = layoutRes;
        return this;
    }

    public int getLiveLayoutRes() {
        return liveLayoutRes;
    }
}
