// Stand-in for Node of the Wearable Data Layer (Google Play services, not available here): a
// device of the network, known by its id.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
