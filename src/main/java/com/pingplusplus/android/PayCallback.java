package com.pingplusplus.android;

public interface PayCallback{
    void onResult(h result);
}
