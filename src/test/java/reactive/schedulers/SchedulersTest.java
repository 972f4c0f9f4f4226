/*
 * Checks that RxJava's computation and io schedulers run a callable on their own named worker
 * threads. It also checks that Timed equality compares the raw time number and unit, not the
 * length of time they stand for.
 */
package reactive.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** L1: the schedulers run work on their own threads; Timed compares value, time and unit. */
public class SchedulersTest {

    @Test
    public void schedulersRunWorkOffTheCallingThread() {
        Single<String> name = Single.fromCallable(() -> Thread.currentThread().getName());
        // blockingGet waits for the worker and returns that thread's name.
        assertTrue(name.subscribeOn(Schedulers.computation()).blockingGet().startsWith("RxComputation"));
        assertTrue(name.subscribeOn(Schedulers.io()).blockingGet().startsWith("RxCachedThreadScheduler"));
    }

    @Test
    public void timedComparesTimeAsARawNumber() {
        Timed<String> a = new Timed<>("x", 1, TimeUnit.SECONDS);
        assertEquals(a, new Timed<>("x", 1, TimeUnit.SECONDS));
        assertEquals(a.hashCode(), new Timed<>("x", 1, TimeUnit.SECONDS).hashCode());
        // One second and 1000 milliseconds are the same span, but 1 differs from 1000, so they are
        // not equal.
        assertNotEquals(a, new Timed<>("x", 1000, TimeUnit.MILLISECONDS));
    }
}
