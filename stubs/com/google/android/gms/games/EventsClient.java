// Stand-in for Play Games' EventsClient (not served as a jar): event counts are kept in memory and written to the log.
package com.google.android.gms.games;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EventsClient {
    private static final Map<String, Long> counts = new HashMap<>();

    EventsClient() {
    }

    public void increment(String eventId, int incrementAmount) {
        long count;
        synchronized (counts) {
            Long old = counts.get(eventId);
            count = (old == null ? 0 : old) + incrementAmount;
            counts.put(eventId, count);
        }
        Log.d("Games", "event " + eventId + " = " + count);
    }
}
