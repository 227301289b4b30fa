// Stand-in for WearableListenerService of the Wearable Data Layer (Google Play services, not
// available here): a service receiving the peer's messages and data items. Running instances
// register themselves (onCreate/onDestroy) so that LocalDataLayer delivers to the instance the
// framework created; otherwise LocalDataLayer creates one, the way the system binds a listener.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WearableListenerService extends Service {

    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";

    private static final String TAG = "WearableListenerStub";

    /** Running listener instances by class name. */
    private static final Map<String, WearableListenerService> RUNNING =
            new HashMap<String, WearableListenerService>();

    private static final Object CREATE_LOCK = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (RUNNING) {
            RUNNING.put(getClass().getName(), this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (RUNNING) {
            if (RUNNING.get(getClass().getName()) == this) {
                RUNNING.remove(getClass().getName());
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    /** Lets the stand-in attach a context to an instance it created itself. */
    void attachForDelivery(Context base) {
        attachBaseContext(base);
    }

    /**
     * The listener services the app's manifest declares (intent action BIND_LISTENER), one
     * instance each: the running one, or a new one created, attached and onCreate'd here.
     */
    static List<WearableListenerService> listenersOf(Context context) {
        Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        List<WearableListenerService> out = new ArrayList<WearableListenerService>();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentServices(
                new Intent(BIND_LISTENER).setPackage(app.getPackageName()), 0);
        if (infos == null) {
            return out;
        }
        for (ResolveInfo ri : infos) {
            if (ri.serviceInfo == null || ri.serviceInfo.name == null) {
                continue;
            }
            WearableListenerService svc = instanceOf(ri.serviceInfo.name, app);
            if (svc != null && !out.contains(svc)) {
                out.add(svc);
            }
        }
        return out;
    }

    private static WearableListenerService instanceOf(String className, Context app) {
        synchronized (CREATE_LOCK) {
            WearableListenerService svc;
            synchronized (RUNNING) {
                svc = RUNNING.get(className);
            }
            if (svc != null && belongsTo(svc, app)) {
                return svc;
            }
            try {
                Class<?> cls = Class.forName(className, true, app.getClassLoader());
                if (!WearableListenerService.class.isAssignableFrom(cls)) {
                    return null;
                }
                svc = (WearableListenerService) cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "Cannot create listener service " + className, e);
                return null;
            }
            svc.attachForDelivery(app);
            svc.onCreate();
            synchronized (RUNNING) {
                // onCreate normally registered it already; keep it even if a subclass did not
                // call super.onCreate().
                if (RUNNING.get(className) == null || !belongsTo(RUNNING.get(className), app)) {
                    RUNNING.put(className, svc);
                }
                return RUNNING.get(className);
            }
        }
    }

    /** An instance left from another application object (e.g. a previous test) is stale. */
    private static boolean belongsTo(WearableListenerService svc, Context app) {
        try {
            return svc.getBaseContext() != null
                    && svc.getApplicationContext() == app.getApplicationContext();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
