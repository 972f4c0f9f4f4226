/*
 * Starts one thread from a NamedThreadFactory and checks that the task ran on a thread carrying
 * exactly the factory's name.
 */
package app.thread;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** L2: every thread of a factory carries its name and runs the task it was given. */
@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {

    @Test
    public void namesThreadsAndRunsTheirTask() throws Exception {
        AtomicReference<String> ranOn = new AtomicReference<>();
        Thread thread = new NamedThreadFactory("worker")
                .newThread(() -> ranOn.set(Thread.currentThread().getName()));
        thread.start();
        // The timeout bounds the wait: a thread that never runs leaves ranOn null and the
        // assertion fails instead of hanging.
        thread.join(5000);
        assertEquals("worker", ranOn.get());
    }
}
