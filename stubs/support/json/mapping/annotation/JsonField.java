/*
 * Stand-in for the JSON mapping annotation the bank web SDK (com.ralmetra) uses (support.json.mapping;
 * not served): the JSON name of a field (or of its getter). Read by json.core.model.Json.toJson.
 */
package support.json.mapping.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonField {
    String name();
}
