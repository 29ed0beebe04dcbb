/*
 * Base Binder stub that receives incoming transactions for one interface descriptor. onTransact
 * hands codes above the user range to Binder first. For user codes it checks the caller's
 * interface token. Any code not consumed there goes to s1, which subclasses override to serve
 * calls.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa extends Binder implements IInterface {
    protected zaa(String str) {
        attachInterface(this, str);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        // Codes above the last user transaction are handled by Binder itself.
        if (i > 16777215) {
            z = super.onTransact(i, parcel, parcel2, i2);
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
            // Once the token check passes, z stays false, so every user-range code reaches s1.
            z = false;
        }
        if (z) {
            return true;
        }
        return s1(i, parcel, parcel2, i2);
    }

    protected boolean s1(int i, Parcel parcel, Parcel parcel2, int i2) {
        // throw null raises NullPointerException, so a subclass must override s1 for any code it
        // serves.
        throw null;
    }
}
