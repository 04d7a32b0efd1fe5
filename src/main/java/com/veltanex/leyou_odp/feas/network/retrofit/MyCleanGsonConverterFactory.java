/*
 * Converts Retrofit bodies with one Gson instance. Answers are read whole as text and passed to
 * read, which subclasses override to change how a type is parsed. Request bodies are written as
 * UTF-8 JSON. Both methods return a converter for every type, so Retrofit uses this factory for
 * any type that no earlier-registered factory claimed.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Plain Gson converter: a @Body object is sent as JSON, the answer is read as JSON into the declared type.
 */
public class MyCleanGsonConverterFactory extends Converter.Factory {

    static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    protected final Gson gson;

    /**
     * Protected so subclasses can pass their own Gson; other callers go through create().
     */
    protected MyCleanGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyCleanGsonConverterFactory create() {
        return new MyCleanGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // The whole body is read into memory first, and finally closes it even when
                // parsing throws. An empty body makes Gson return null, which MyRetrfitCallback
                // reports as an unreadable answer.
                try {
                    return read(value.string(), type);
                } finally {
                    value.close();
                }
            }
        };
    }

    /** Reads the answer text into the declared type. */
    protected Object read(String json, Type type) {
        return gson.fromJson(json, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type, when Retrofit builds the converter, not
        // on every call.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // OkHttp encodes the text with the UTF-8 charset named in the JSON media type.
                return RequestBody.create(JSON, adapter.toJson(value));
            }
        };
    }
}
