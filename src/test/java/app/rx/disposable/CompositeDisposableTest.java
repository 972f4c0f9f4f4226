/*
 * Checks CompositeDisposable's rules. remove disposes what it takes out, delete takes out without
 * disposing, dispose ends everything still held, and anything added afterwards is refused and
 * disposed at once.
 */
package app.rx.disposable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

/** L1: the container disposes what it holds, what is removed, and what comes after. */
public class CompositeDisposableTest {

    @Test
    public void disposesHeldRemovedAndLateItems() {
        CompositeDisposable composite = new CompositeDisposable();
        Disposable kept = Disposables.empty();
        Disposable removed = Disposables.empty();
        Disposable deleted = Disposables.empty();
        composite.add(kept);
        composite.add(removed);
        composite.add(deleted);

        assertTrue(composite.remove(removed));
        assertTrue(removed.isDisposed());
        assertTrue(composite.delete(deleted));
        // delete only detaches the item, so it stays live after leaving the container.
        assertFalse(deleted.isDisposed());

        composite.dispose();
        assertTrue(kept.isDisposed());
        Disposable late = Disposables.empty();
        // add returns false once the container is disposed, and it disposes the new item itself
        // rather than leaving it running.
        assertFalse(composite.add(late));
        assertTrue(late.isDisposed());
    }
}
