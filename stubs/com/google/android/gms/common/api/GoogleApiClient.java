// Stand-in for GoogleApiClient of Google Play services (not available here): a client of the
// Wearable Data Layer. There is no Play services process to bind to, so connecting always
// succeeds: connect() posts the connection to the main Looper, and then the client is connected
// and every ConnectionCallbacks.onConnected(null) is called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** Accepted but never called: connecting cannot fail in this stand-in. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean connected;
    private boolean connecting;
    private Runnable pendingConnect;

    private GoogleApiClient(Builder b) {
        context = b.context;
        apis = new ArrayList<Api>(b.apis);
        callbacks = new ArrayList<ConnectionCallbacks>(b.callbacks);
    }

    /** The application context the client was built with (used by the Data Layer stand-in). */
    public Context getContext() {
        return context;
    }

    public void connect() {
        final Runnable task;
        synchronized (this) {
            if (connected || connecting) {
                return;
            }
            connecting = true;
            task = new Runnable() {
                @Override
                public void run() {
                    List<ConnectionCallbacks> toCall;
                    synchronized (GoogleApiClient.this) {
                        if (pendingConnect != this) {
                            return; // cancelled by disconnect()
                        }
                        pendingConnect = null;
                        connecting = false;
                        connected = true;
                        toCall = new ArrayList<ConnectionCallbacks>(callbacks);
                    }
                    for (ConnectionCallbacks c : toCall) {
                        c.onConnected(null);
                    }
                }
            };
            pendingConnect = task;
        }
        mainHandler.post(task);
    }

    public void disconnect() {
        Runnable task;
        synchronized (this) {
            task = pendingConnect;
            pendingConnect = null;
            connecting = false;
            connected = false;
        }
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", connected=" + isConnected() + "}";
    }
}
