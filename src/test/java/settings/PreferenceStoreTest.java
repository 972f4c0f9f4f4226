/*
 * Reads defaults from a new PreferenceStore, saves an int and an attach path, then reads them back
 * through a second store on the same Application. The values must therefore be kept in storage
 * that the stores share, not in one store object.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L5: saved values read back, also through a second store; unset keys give the defaults. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void keepsValues() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(app);
        assertEquals("", store.getAttachPath());
        // An unset boolean key reads as false.
        assertFalse(store.getBoolean("IS_APP_PURCHASED"));

        store.saveInt("count", 3);
        store.saveAttachPath("/sdcard/mail");
        // A separate store sees what the first one saved.
        PreferenceStore again = new PreferenceStore(app);
        assertEquals(3, again.getInt("count", 0));
        assertEquals("/sdcard/mail", again.getAttachPath());
    }
}
