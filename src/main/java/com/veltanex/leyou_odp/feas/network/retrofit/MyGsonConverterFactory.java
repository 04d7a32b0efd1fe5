/*
 * Adds a second, narrower parse to the plain converter for refusals whose data has the wrong
 * shape; every other parse failure still reaches the caller unchanged.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson converter of the main calls. A refusal often carries a "data" of another shape than the success answer
 * (e.g. "" or a message list); when the answer does not fit the declared type and its code is not a success,
 * it is read again without "data", so the caller still gets the code and message.
 */
public class MyGsonConverterFactory extends MyCleanGsonConverterFactory {

    private MyGsonConverterFactory(Gson gson) {
        super(gson);
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    /**
     * Example: the answer {"code":"500","message":"m","data":""}, for a type whose data is an
     * object, fails the first parse. It is an object, has data, and its code is not "0", so data
     * is removed and the rest is parsed, giving an entity with code "500", message "m" and null
     * data.
     */
    @Override
    protected Object read(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            JsonElement tree;
            try {
                tree = new JsonParser().parse(json);
            } catch (RuntimeException notJson) {
                // Text that is not JSON at all rethrows the original error, not the parser's.
                throw e;
            }
            if (!tree.isJsonObject() || !tree.getAsJsonObject().has("data")) {
                throw e;
            }
            JsonObject answer = tree.getAsJsonObject();
            JsonElement code = answer.get("code");
            // A code of "0", as a string or a number, counts as success, so a success answer of
            // the wrong shape still fails instead of losing its data. An answer without a code is
            // retried.
            if (code != null && code.isJsonPrimitive() && "0".equals(code.getAsString())) {
                throw e;
            }
            answer.remove("data");
            return gson.fromJson(answer, type);
        }
    }
}
