/*
 * Stand-in for the JPush push SDK's TagAliasCallback (not served): told the result of setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
