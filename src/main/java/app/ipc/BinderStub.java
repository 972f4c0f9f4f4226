/*
 * Server-side base for a Binder interface: the constructor registers the object under a
 * descriptor, and onTransact checks incoming calls before handing them to dispatchTransaction,
 * which subclasses override to decode each call code.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(final String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(final int id, final Parcel requestParcel, final Parcel responseParcel, final int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions, which Binder handles first;
        // only codes it declines go on to dispatchTransaction.
        if (id > LAST_CALL_TRANSACTION) {
            if (super.onTransact(id, requestParcel, responseParcel, flags))
                return true;
        } else {
            // User-range calls must start with this interface's token, as written by
            // RemoteProxy.newRequestParcel; enforceInterface throws when it does not match.
            requestParcel.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(id, requestParcel, responseParcel, flags);
    }

    /**
     * Subclasses must override this, because the base version throws a NullPointerException.
     */
    protected boolean dispatchTransaction(final int id, final Parcel requestParcel, final Parcel responseParcel, final int flags) {
        throw null;
    }

}
