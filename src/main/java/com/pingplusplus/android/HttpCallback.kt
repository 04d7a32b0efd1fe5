/*
 * Single-method listener that receives the HttpResponse of a request.
 */
package com.pingplusplus.android

/**
 * Receives the answer of a request sent by [PingppHttp.post], on the main thread.
 */
interface HttpCallback {
    fun onResponse(response: HttpResponse)
}
