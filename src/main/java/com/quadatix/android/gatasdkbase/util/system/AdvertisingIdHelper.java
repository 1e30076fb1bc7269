/*
 * Reads the advertising id from the device's advertising-id service (Google Play services), by
 * binding to it and asking over its binder. queryIdService does the same for any id service; it
 * waits for the service at most a few seconds and must run off the main thread, which delivers the
 * connection. With no such service on the device, or on any failure, the id is an empty string.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdHelper {

    public interface AdidListener {
        void onAdidReceived(String adid);
    }

    private static final long WAIT_SECONDS = 3;

    public static String getAdid(Context context) {
        return queryIdService(context, "com.google.android.gms.ads.identifier.service.START",
                "com.google.android.gms", "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    /** Binds to the service of that action in that package and reads the id its first call answers. */
    static String queryIdService(Context context, String action, String packageName, String descriptor) {
        Intent intent = new Intent(action).setPackage(packageName);
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            GATALogger.d("no id service " + packageName);
            return "";
        }
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            IBinder binder = binders.poll(WAIT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            GATALogger.exception(e);
            return "";
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception e) { // never bound
                GATALogger.d("unbind: " + e);
            }
        }
    }
}
