/*
 * Builds a Firebase ComponentRuntime holding only the registrar's component, run on the calling
 * thread through Runnable::run. It checks that exactly one HeartBeatConsumer is then available. It
 * also checks that HeartBeatResult compares by value and that a null date list fails at create
 * with a message naming usedDates.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

import org.junit.Test;

import java.util.Collections;

/** L3: the registrar's component joins the set of heartbeat consumers that heartbeats need. */
public class HeartBeatRegistrarTest {

    @Test
    public void registersAConsumerAndResultsRejectNulls() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(HeartBeatRegistrar.getComponent()).build();
        assertEquals(1, runtime.setOf(HeartBeatConsumer.class).size());

        // Two separate instances with the same user agent and dates are equal.
        assertEquals(HeartBeatResult.create("ua", Collections.singletonList("2024-01-01")),
                HeartBeatResult.create("ua", Collections.singletonList("2024-01-01")));
        assertEquals("Null usedDates",
                assertThrows(NullPointerException.class, () -> HeartBeatResult.create("ua", null)).getMessage());
    }
}
