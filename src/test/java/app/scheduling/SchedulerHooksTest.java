/*
 * Checks that SchedulerHooks returns the same Scheduler instance when no hook is installed and
 * throws NullPointerException when the supplier yields null.
 */
package app.scheduling;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;

/** L1: with no hook set, schedulers pass through unchanged; a null scheduler is refused. */
public class SchedulerHooksTest {

    @Test
    public void passesSchedulersThroughAndRefusesNull() {
        Scheduler single = Schedulers.single();
        assertSame(single, SchedulerHooks.initScheduler(() -> single));
        assertSame(single, SchedulerHooks.decorateScheduler(single));
        assertThrows(NullPointerException.class, () -> SchedulerHooks.initScheduler(() -> null));
    }
}
