// Stand-in for DataEventBuffer of the Wearable Data Layer (Google Play services, not available
// here): the data events handed to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = Collections.unmodifiableList(new ArrayList<DataEvent>(events));
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
