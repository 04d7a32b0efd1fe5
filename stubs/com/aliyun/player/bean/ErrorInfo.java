/*
 * Stand-in for the Aliyun player's ErrorInfo (com.aliyun.player.bean; not served): a playback error as the
 * live service reports it (the app reads none of it).
 */
package com.aliyun.player.bean;

public class ErrorInfo {
}
