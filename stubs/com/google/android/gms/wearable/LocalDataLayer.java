// Stand-in for the Wearable Data Layer service of Google Play services (not available here).
// There is no paired device: the peer of each side (watch face / phone companion) is the other
// side inside this same app, seen as one node "peer". Messages and data items are delivered
// synchronously, on the calling thread, to every WearableListenerService the app's manifest
// declares. Results are complete at once: await() returns them, callbacks are posted to the main
// Looper.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the four Wearable interfaces in one singleton: each call first checks the client's
 * connected flag, then either hands a message or data item to the app's own listener services or
 * answers from the single peer node and the app's resources, and wraps the outcome in a result
 * that is already complete.
 */
final class LocalDataLayer implements DataApi, NodeApi, MessageApi, CapabilityApi {

    static final LocalDataLayer INSTANCE = new LocalDataLayer();

    /** Id of the single peer node (the other side of this app). */
    static final String PEER_NODE_ID = "peer";

    private static final String TAG = "WearableDataLayerStub";
    private static final String CAPABILITIES_RESOURCE = "android_wear_capabilities";

    private static final Status SUCCESS = new Status(0);
    private static final Status FAILURE = new Status(13);
    private static final Node PEER = new LocalNode(PEER_NODE_ID);

    private LocalDataLayer() {
    }

    // ---------------------------------------------------------------- NodeApi

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = client.isConnected()
                ? Collections.singletonList(PEER) : Collections.<Node>emptyList();
        return done((GetConnectedNodesResult) new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return SUCCESS;
            }
        });
    }

    // ---------------------------------------------------------------- MessageApi

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        final String path, byte[] data) {
        int received = 0;
        if (client.isConnected() && PEER_NODE_ID.equals(nodeId)) {
            for (WearableListenerService l : WearableListenerService.listenersOf(client.getContext())) {
                try {
                    l.onMessageReceived(new LocalMessageEvent(path, data == null ? null : data.clone()));
                    received++;
                } catch (RuntimeException e) {
                    // A crashing receiver does not crash the sender (it is another device).
                    Log.e(TAG, "Listener " + l.getClass().getName() + " failed on " + path, e);
                }
            }
        }
        // A send counts as failed here when no listener took the message, unlike Play services,
        // where a successful send result does not depend on a listener on the receiving node.
        final Status status = received > 0 ? SUCCESS : FAILURE;
        return done((SendMessageResult) new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    // ---------------------------------------------------------------- DataApi

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final Status status;
        if (client.isConnected()) {
            status = SUCCESS;
            Uri uri = Uri.parse("wear://" + PEER_NODE_ID + request.path());
            for (WearableListenerService l : WearableListenerService.listenersOf(client.getContext())) {
                DataItem item = new LocalDataItem(uri, new DataMap(request.dataMap()));
                DataEvent event = new LocalDataEvent(DataEvent.TYPE_CHANGED, item);
                try {
                    l.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
                } catch (RuntimeException e) {
                    Log.e(TAG, "Listener " + l.getClass().getName() + " failed on " + uri, e);
                }
            }
        } else {
            status = FAILURE;
        }
        return done((DataItemResult) new DataItemResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    // ---------------------------------------------------------------- CapabilityApi

    @Override
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client,
                                                            final String capability, int nodeFilter) {
        // nodeFilter is ignored in this stub, unlike Play services, where it chooses between all
        // nodes declaring the capability and only the reachable ones.
        final Set<Node> nodes = new HashSet<Node>();
        if (client.isConnected() && declares(client.getContext(), capability)) {
            nodes.add(PEER);
        }
        final CapabilityInfo info = new CapabilityInfo() {
            @Override
            public Set<Node> getNodes() {
                return Collections.unmodifiableSet(nodes);
            }
        };
        return done((GetCapabilityResult) new GetCapabilityResult() {
            @Override
            public CapabilityInfo getCapability() {
                return info;
            }

            @Override
            public Status getStatus() {
                return SUCCESS;
            }
        });
    }

    /** The capabilities a Wear app declares in its string-array android_wear_capabilities. */
    private static boolean declares(Context context, String capability) {
        if (capability == null) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(CAPABILITIES_RESOURCE, "array", context.getPackageName());
        if (id == 0) {
            return false;
        }
        String[] declared;
        try {
            declared = res.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }
        for (String c : declared) {
            if (c != null && capability.equals(c.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    private static <R extends Result> PendingResult<R> done(R result) {
        return new CompletedResult<R>(result);
    }

    /** A result that is already there. */
    private static final class CompletedResult<R extends Result> extends PendingResult<R> {
        private final R result;

        CompletedResult(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    private static final class LocalNode implements Node {
        private final String id;

        LocalNode(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LocalNode && ((LocalNode) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "Node{" + id + "}";
        }
    }

    private static final class LocalMessageEvent implements MessageEvent {
        private final String path;
        private final byte[] data;

        LocalMessageEvent(String path, byte[] data) {
            this.path = path;
            this.data = data;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }
    }

    static final class LocalDataItem implements DataItem {
        private final Uri uri;
        final DataMap dataMap;

        LocalDataItem(Uri uri, DataMap dataMap) {
            this.uri = uri;
            this.dataMap = dataMap;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    private static final class LocalDataEvent implements DataEvent {
        private final int type;
        private final DataItem item;

        LocalDataEvent(int type, DataItem item) {
            this.type = type;
            this.item = item;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }
    }
}
