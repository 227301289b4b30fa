// Stand-in for MessageApi of the Wearable Data Layer (Google Play services, not available here):
// sends a message (path + bytes) to one node.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    interface SendMessageResult extends Result {
    }

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                 String path, byte[] data);
}
