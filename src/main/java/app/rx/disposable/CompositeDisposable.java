package app.rx.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A Disposable container that can hold onto multiple other Disposables.
 * <p>
 * When the {@link #dispose()} method is called, all contained Disposables are disposed.
 * Disposables added to an already disposed {@code CompositeDisposable} are
 * also disposed immediately.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Disposes the item only if it was held here. Once the container is disposed this returns
     * false.
     */
    @Override
    public boolean remove(Disposable o) {
        if (delete(o)) {
            o.dispose();
            return true;
        }
        return false;
    }

    /**
     * Holds Disposables and is forgiving to various add/remove patterns.
     */
    List<Disposable> disposables;
    /**
     * Indicates this container has been disposed.
     */
    volatile boolean disposed;

    /**
     * Indicates this container has been disposed.
     *
     * @return boolean value of whether the object is disposed or not.
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Adds a Disposable to this container or disposes it if the
     * container has been disposed.
     *
     * @param disposable the Disposable to add, not null
     * @return false if the container has been disposed
     */
    @Override
    public boolean add(Disposable disposable) {

        ObjectHelper.requireNonNull(disposable, "d is null");
        // The volatile flag is checked again under the lock so an add cannot slip in after dispose
        // has taken the list.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    // The list is created on the first add. Adding the same item twice holds it
                    // twice.
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        disposables = ds;
                    }
                    ds.add(disposable);
                    return true;
                }
            }
        }

        // Items added after disposal are disposed here instead of being held.
        disposable.dispose();
        return false;
    }

    /**
     * Removes the given Disposable from this container without disposing it.
     *
     * @param disposable the Disposable to remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean delete(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        // After disposal the list is gone, so nothing can be removed.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> ds = disposables;
            // Removes one occurrence, or returns false if the item is absent.
            if (ds != null && ds.remove(disposable)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Dispose the contents of the list.
     *
     * @param ds the list to dispose
     */
    void disposeAll(List<Disposable> ds) {
        if (ds == null) {
            return;
        }
        List<Throwable> errors = null;

        // Every item is disposed even when an earlier one throws. Errors are collected and thrown
        // after the loop.
        for (Disposable d : ds) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // A single error goes through ExceptionHelper.wrapOrThrow. Several are wrapped in a
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    /**
     * Disposes all Disposables in this container.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        List<Disposable> ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the list detached under the lock, so only one caller ever gets
            // the list.
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        // The items are disposed after the lock is released, so their dispose calls do not run
        // while holding this monitor.
        disposeAll(ds);
    }

}
