/*
 * Checks RequestDelay.parse, which reads JSON from a Reader. The wait value may be a number or a
 * numeric string, other fields are skipped, and a missing field gives an IOException.
 */
package app.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.StringReader;

/** L5: the delay is read as a number or a string into the AutoValue class; its absence fails. */
@RunWith(RobolectricTestRunner.class)
public class RequestDelayTest {

    @Test
    public void parsesTheDelay() throws IOException {
        // The unrelated array field before the wanted one must be skipped without breaking the
        // parse.
        RequestDelay delay = RequestDelay.parse(new StringReader("{\"a\":[1],\"nextRequestWaitMillis\":500}"));
        assertEquals(RequestDelay.create(500), delay);
        assertEquals(500, RequestDelay.parse(new StringReader("{\"nextRequestWaitMillis\":\"500\"}"))
                .getNextRequestWaitMillis());
        assertThrows(IOException.class, () -> RequestDelay.parse(new StringReader("{\"a\":1}")));
    }
}
