/*
 * Wraps whichever response converter Retrofit would pick next for the type, and turns a body whose
 * declared length is zero into a null result before that converter sees it. It must be added ahead
 * of the JSON converter factory, because nextResponseBodyConverter only looks at factories after
 * this one.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * An empty answer body is read as null (the callbacks report it) instead of failing in the JSON converter behind.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // contentLength is -1 when the length is unknown, so such a body still goes to the
                // delegate.
                if (body.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
