/*
 * Stand-in for an obfuscated helper class (b.a.a) of the bank web SDK (not served), written from its uses
 * in com.ralmetra.contact.VerifyAction: a JSON object whose cobp_whifwale(name) gives a value as text
 * (null when absent).
 */
package b.a.a;

import json.core.model.JsonObject;

public class cobp_nseilw extends cobp_d32of {
    public cobp_nseilw(JsonObject json) {
        super(json);
    }

    public String cobp_whifwale(String name) {
        Object value = json.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
