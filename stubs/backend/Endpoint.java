/*
 * Backend stand-in (stands in for the app's server): one endpoint; it answers from the request and the store.
 */
package backend;

import com.google.gson.JsonObject;

public interface Endpoint {
    JsonObject answer(ApiRequest request, Store store);
}
