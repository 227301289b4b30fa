// Stand-in for CapabilityApi of the Wearable Data Layer (Google Play services, not available
// here): finds the connected nodes that declare a capability.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface CapabilityApi {

    /** Every node declaring the capability (all connected nodes are reachable here). */
    int FILTER_ALL = 0;

    interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }

    PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability,
                                                     int nodeFilter);
}
