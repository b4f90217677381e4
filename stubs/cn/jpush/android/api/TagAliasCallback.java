package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's answer to a tag or alias change: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
