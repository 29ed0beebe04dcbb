/*
 * Binder interface with two remote calls: d returns a String, and A0 takes a boolean and returns a
 * boolean.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String d() throws RemoteException;

    boolean A0(boolean z) throws RemoteException;
}
