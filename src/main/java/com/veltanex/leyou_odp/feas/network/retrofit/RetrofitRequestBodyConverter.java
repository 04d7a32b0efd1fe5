/*
 * Wraps a JSON string in an OkHttp body typed application/json with no charset parameter.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitRequestBodyConverter {

    public static RequestBody convertToRequestBody(String jsonStr) {

        return RequestBody.create(MediaType.parse("application/json"), jsonStr);
    }



}
