package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the JPush push service: it keeps this device's tags and answers each change through the callback. */
public class JPushInterface {
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    // replaces the device's tags, as JPush does
    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags.clear();
        tags.addAll(newTags);
        callback.gotResult(0, null, newTags);
    }

    public static List<String> tags() {
        return new ArrayList<>(tags);
    }
}
