/*
 * Binder base class that registers itself as its own interface under the given descriptor and
 * sends each incoming transaction either to Binder's built-in handling or to dispatchTransaction,
 * which returns false here.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa extends Binder implements IInterface {
    private static zac zaa;

    public zaa(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean onTransact;
        // Codes above 16777215 (Binder's last user transaction code) go to the superclass; lower
        // codes must carry this interface's descriptor, or enforceInterface throws
        // SecurityException.
        if (code > 16777215) {
            onTransact = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
            onTransact = false;
        }
        // True from Binder's own handling ends the call; otherwise dispatchTransaction decides the
        // result.
        return onTransact ? true : dispatchTransaction(code, data, reply, flags);
    }
}
