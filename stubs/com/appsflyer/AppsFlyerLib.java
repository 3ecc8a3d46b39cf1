// Stand-in for the AppsFlyer SDK (service not available): AppsFlyerLib records init, start and logged events in memory and sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logEvent call. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final long timeMillis;

        Event(String name, Map<String, Object> values, long timeMillis) {
            this.name = name;
            this.values = values;
            this.timeMillis = timeMillis;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public volatile String devKey;
    public volatile AppsFlyerConversionListener conversionListener;
    public volatile boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues, System.currentTimeMillis()));
    }
}
