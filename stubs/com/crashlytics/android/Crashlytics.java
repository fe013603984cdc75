// Stand-in for Crashlytics 2.x (not served): sends nothing, keeps the logged lines in order.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static final List<String> logs = new ArrayList<>();

    public static void log(String msg) { logs.add(msg); }
}
