// Stand-in for CapabilityInfo of the Wearable Data Layer (Google Play services, not available
// here): the nodes that declare one capability.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    Set<Node> getNodes();
}
