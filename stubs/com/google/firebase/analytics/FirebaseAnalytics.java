// Stands in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which no
// registry here serves; an analytics service is not rebuilt. It keeps the events it is given in
// memory, where tests can read them, and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private final Context mApplicationContext;
    private final List<Event> mEvents = Collections.synchronizedList(new ArrayList<Event>());

    private FirebaseAnalytics(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * One instance per application, as the real one is per process.
     */
    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new FirebaseAnalytics(applicationContext);
        }
        return sInstance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // Keeps any name; the real service drops events whose names break its naming rules.
        mEvents.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /** The events logged so far, oldest first. */
    @NonNull
    public List<Event> getLoggedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    public static final class Event {
        @NonNull
        public final String name;
        @Nullable
        public final Bundle params;

        Event(@NonNull String name, @Nullable Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
