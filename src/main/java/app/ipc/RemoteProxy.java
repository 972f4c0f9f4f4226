/*
 * Client-side proxy for a remote Binder interface, holding the remote IBinder and its descriptor.
 * Subclasses get a request from newRequestParcel, write arguments into it, and send it with
 * transactForResult or transactOneway. Both send methods recycle the request, so each parcel is
 * used for exactly one call. The descriptor must match the one the receiving BinderStub
 * registered.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final String descriptor;
    private final IBinder binder;

    protected RemoteProxy(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        final Parcel parcel = Parcel.obtain();
        // Writing the token first is what the receiving side's enforceInterface checks.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The request and reply are both recycled in every case, so the caller must not touch the
     * request afterwards. readException rethrows an exception written by the remote side; any
     * reply data is discarded.
     */
    protected final void transactForResult(final int id, final Parcel requestParcel) throws RemoteException {
        final Parcel resultParcel = Parcel.obtain();
        try {
            binder.transact(id, requestParcel, resultParcel, 0);
            resultParcel.readException();
        } finally {
            requestParcel.recycle();
            resultParcel.recycle();
        }
    }

    /**
     * A oneway call returns without waiting and has no reply parcel; a RemoteException is rethrown
     * unchecked, so callers need not declare it.
     */
    protected final void transactOneway(final int id, final Parcel requestParcel) {
        try {
            binder.transact(id, requestParcel, null, IBinder.FLAG_ONEWAY);
        } catch (final RemoteException e) {
            throw RemoteProxy.<RuntimeException>sneakyThrow(e);
        } finally {
            requestParcel.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
