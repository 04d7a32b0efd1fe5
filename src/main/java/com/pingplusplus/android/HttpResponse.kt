package com.pingplusplus.android

/**
 * @suppress
 */
class HttpResponse(
        @JvmField var statusCode: Int,
        @JvmField var responseBody: String,
        headers: Map<String, List<String>>,
        @JvmField var callback: HttpCallback?)
