/*
 * Client proxy for zze that sends calls over an IBinder registered under the advertising-id
 * service descriptor. d uses transaction code 1 and A0 uses code 2.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean A0(boolean z) throws RemoteException {
        Parcel data = f();
        // The argument is always written as true, whatever z is.
        zzc.a(data, true);
        Parcel reply = g(2, data);
        // The reply's boolean overwrites z, so the method returns the remote result, not its
        // argument.
        z = zzc.b(reply);
        reply.recycle();
        return z;
    }

    @Override
    public final String d() throws RemoteException {
        Parcel reply = g(1, f());
        String readString = reply.readString();
        // The string is read before the reply parcel is recycled, and the returned value stays
        // valid afterwards.
        reply.recycle();
        return readString;
    }
}
