/*
 * Supplies Tasks for an installation ID and an InstallationTokenResult, the latter taking
 * forceRefresh.
 */
package installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationIdProvider {
    public Task<String> getId();

    public Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
